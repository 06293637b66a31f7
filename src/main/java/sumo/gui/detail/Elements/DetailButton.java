/*
 * Draws a clickable row with an optional icon and a title, and notifies registered listeners when
 * it is pressed. The mouse listener set up in the constructor switches the hover flag and the
 * cursor and requests a repaint. paint reads that flag to choose the fill, border and text
 * colours. A context menu with two binding entries is attached as the component's popup menu.
 */
package sumo.gui.detail.Elements;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;

public class DetailButton extends JPanel {
	public int myData=-1;
	private int iconposy=1;
	private int iconposx=2;
	
	private boolean mouseOver=false;
	private String title="";
	private int icon=Icons.ICON_QUESTION;

	ArrayList<DetailButtonPressedListener> pressedListeners=new ArrayList<DetailButtonPressedListener>();
	public void addDetailButtonPressedListener(DetailButtonPressedListener l)
	{
		pressedListeners.add(l);
	}
	
	/**
	 * Always reports 18, whatever bounds are set. Area uses this value to stack rows, and paint
	 * uses it as the height it fills.
	 */
	public int getHeight()
	{
		return 18;
	}
	
	public DetailButton(int icon,String txt) {
		this.icon=icon;
		title=txt; 
		setLayout(null);
		setSize(100,20);
		
		
		JPopupMenu contextMenu = new JPopupMenu("...");
		JMenuItem itemKeyb = new JMenuItem("bind keyboard shortcut");
		JMenuItem itemMidi = new JMenuItem("bind midi shortcut");
		contextMenu.add(itemKeyb);
		contextMenu.add(itemMidi);
	
		setComponentPopupMenu(contextMenu);

	
		addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Listeners fire on press, not on release or click, and only for the left mouse
				// button.
				if(e.getButton() == MouseEvent.BUTTON1)
				{
					for(DetailButtonPressedListener l:pressedListeners)
						l.pressed();
				}
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				mouseOver=false;
				repaint();
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				mouseOver=true;
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				repaint();
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
	}
	public void paint(Graphics g){
		Graphics2D gd=(Graphics2D)g;
		gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);		
	
		
		g.setColor(Color.white);	
		if(mouseOver)
			g.setColor(Settings.mainColor1);
		g.fillRect(0, 0, getWidth(), getHeight());
		if(!mouseOver)
		{
			g.setColor(new Color(0xaaaaaa));		
			g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		}
		if(icon!=-1)
			Icons.drawIcon(g, icon, iconposx, iconposy);
		
		g.setFont(Settings.font);		
		if(!mouseOver)
			g.setColor(Color.black);
		else
			g.setColor(Color.white);

		// Text starts 18 pixels right of the icon, so with the default iconposx of 2 it begins at
		// x=20. With no icon (-1) it starts at 10.
		int x=iconposx+18;
		if(icon==-1)
			x=10;
		
		g.drawString(title,x,12);
		
	}
	public int getIconposy() {
		return iconposy;
	}
	public void setIconposy(int iconposy) {
		this.iconposy = iconposy;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
		repaint();
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
		repaint();
	}
	public int getIconposx() {
		return iconposx;
	}
	/**
	 * Only stores the offset, with no repaint, so the change shows on the next repaint.
	 */
	public void setIconposx(int iconposx) {
		this.iconposx = iconposx;
	}
}
