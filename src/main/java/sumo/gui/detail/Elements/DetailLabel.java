/*
 * Paints a plain text row on the line background colour. It reports a fixed 18-pixel height, so
 * Area stacks it the same way as a DetailButton.
 */
package sumo.gui.detail.Elements;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;

public class DetailLabel extends JPanel {
	
	private String title="";
	
	ArrayList<DetailButtonPressedListener> pressedListeners=new ArrayList<DetailButtonPressedListener>();
	
	JLabel l;
	
	public int getHeight()
	{
		return 18;
	}
	
	public DetailLabel(String s) {
		title=s; 
		setSize(100,20);
	}
	public void paint(Graphics g){
		g.setColor(Settings.lineBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
				
		g.setColor(Color.black);
		
		// Baseline 12 and indent 10 match the text position of a DetailButton without an icon.
		g.drawString(title,10,12);
		
	}

}
