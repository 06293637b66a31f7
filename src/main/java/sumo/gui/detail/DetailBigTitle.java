/*
 * Title bar for detail panels that paints a filled strip with the title in a large font,
 * optionally preceded by an icon. The owner constructor adds a small button which, while the owner
 * is not windowed, opens the owner in a DetailWindow. setMainMenu turns that button into a back
 * arrow leading to the default detail menu.
 */
package sumo.gui.detail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detailMenu.DefaultDetail;
import sumo.project.Project;

public class DetailBigTitle extends DetailEmpty{
	
	MouseListener ml;
	private int icon = -1;
	private String title = "no title";
	private Button b;
	DetailIF parent = null;
	/**
	 * This constructor creates no button, so b stays null.
	 */
	public DetailBigTitle(String title) {
		setTitle(title);
	}
	
	public DetailBigTitle(DetailIF owner, String title){
		super();
		this.setLayout(null);
		setTitle(title);
		b = new Button(Icons.ICON_TOWINDOW, "windowed");
		b.setBounds(245, 7, 16, 16);
		add(b);
		parent=owner;
		if (!owner.isWindowed()) {
			ml = new MouseListener(){
			public void mouseClicked(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {
				// The window shows itself in its own constructor, so the reference need not be
				// kept. Marking the owner windowed removes this button through
				// DetailEmpty.setIsWindowed.
				DetailWindow dw = new DetailWindow(parent);
				parent.setIsWindowed(true);
			}
			public void mouseReleased(MouseEvent arg0) {}};
			b.addMouseListener(ml);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}
	
	/**
	 * paint is overridden without calling super, so child components such as the button are drawn
	 * explicitly at the end. With an icon, the text starts at x 30 instead of 20.
	 */
	public void paint(Graphics g){
		Graphics2D gd = (Graphics2D)g;
		gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		gd.setFont(Settings.verybigfont);
		gd.setColor(Settings.lineTitleColor);
		gd.fillRect(0, 0, this.getWidth(), this.getHeight());
		gd.setColor(Color.white);
		
		if (icon != -1) {
			Icons.drawIcon(gd, icon, 5, 7);
			gd.drawString(title, 30, 20);
		} else {
			gd.drawString(title, 20, 20);
		}	
		
		
		paintComponents(gd);
	}
	
	/**
	 * The new icon takes effect on the next paint, because no repaint is requested here.
	 */
	public void setIcon(int icon) {
		this.icon  = icon;
	}

	public void removeButton() {
		this.remove(b);	
	}

	public void setMainMenu() {
		b.setIcon(Icons.ICON_ARROW_LEFT);
		b.repaint();
		// The old listener is removed first, so a press no longer also opens a window.
		b.removeMouseListener(ml);
		ml = new MouseListener(){
			public void mouseClicked(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {
				Project.getProject().setDetailMenuPanel(new DefaultDetail());
			}
			public void mouseReleased(MouseEvent arg0) {}};
		b.addMouseListener(ml);
	}

	

	
	
	
}
