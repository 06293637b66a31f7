package sumo.gui;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Draws one icon of Icons at its top-left corner. It paints no background (a JComponent is not
 * opaque), so the colour of the list row shows around the icon.
 */
public class IconLabel extends JComponent {
	private int icon = -1;
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public void paint(Graphics g) {
		Icons.drawIcon(g, icon, 0, 0);
	}
}
