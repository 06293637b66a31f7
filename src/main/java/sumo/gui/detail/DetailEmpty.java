/*
 * Base panel for detail views: it creates its title bar on the first setTitle, only renames it
 * afterwards, and stacks Areas vertically below it. setIsWindowed(true) removes the title button,
 * so setTitle must have run first.
 */
package sumo.gui.detail;

import java.awt.Dimension;

import javax.swing.JPanel;

import sumo.gui.Settings;
import sumo.gui.detail.Elements.Area;

public class DetailEmpty extends JPanel{
	boolean windowed = false;
	DetailBigTitle title;
	public void setTitle(DetailIF d, String s, boolean setMainMenu) {
		setTitle(d, s);
		if (setMainMenu) title.setMainMenu();
	}
	public void setTitle(DetailIF d, String s) {
		this.setBackground(Settings.windowBackground);
		this.setLayout(null);
		
		if (title == null) {
			title = new DetailBigTitle(d,s);
			title.setBounds(0, 0, 330, 30);
			add(title);
		} else {
			title.setTitle(s);
		}
	}
	public JPanel getJPanel() {
		return this;
	}
	public boolean isWindowed() {
		return windowed	;
	}
	public void setIsWindowed(boolean b) {
		windowed=b;
		if (b) title.removeButton();
	}
	public void setHeight(int h) {
		this.setPreferredSize(new Dimension(getWidth(), h + 20));
	}
	
	int areasPosy = 40;
	public void addArea(Area a ) {
		a.setBounds(0, areasPosy, this.getWidth(), 10);
		this.add(a);
		// Areas of height 50 and 70 land at y 40 and 90, leaving areasPosy at 160 and a preferred
		// height of 180.
		areasPosy+=a.CalcHeight();
		setHeight(areasPosy);
	}
}
