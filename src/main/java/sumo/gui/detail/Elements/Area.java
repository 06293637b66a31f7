/*
 * Collects detail rows (buttons and labels) and lays them out in one column, in two columns or not
 * at all, then resizes itself to fit its rows. It draws a rounded border with its title set into
 * the top edge. addLine only marks the layout stale. The rows are laid out later, when paint or
 * CalcHeight calls reOrder, which removes every child and re-adds it with new bounds.
 */
package sumo.gui.detail.Elements;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import sumo.gui.Settings;

public class Area extends JPanel {

	ArrayList<JComponent> content=new ArrayList<JComponent>();
	
	private String title="no title";
	private boolean needsReOrder=false;
	
	public static int LAYOUT_ONE=0,LAYOUT_TWO=1,LAYOUT_FREE=2;
	
	int layout=0;
	
	public Area(String title,JPanel parent,int layout)
	{	
		this.layout=layout;
		this.title=title;
	}
	
	@Override
	public void paint(Graphics g)
	{
		if(needsReOrder)
			reOrder();
		
		g.setColor(Settings.lineBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Settings.bigfont);
		g.setColor(Settings.borderColor);
		g.drawRoundRect(5, 10, getWidth()-10, getHeight()-20, 5, 5);
		
		int stringwidth=g.getFontMetrics().stringWidth(title);
		g.setColor(Settings.lineBackground);
		// Blanks the border line behind the title text so the title sits in a gap in the frame.
		g.fillRect(15, 2, stringwidth+10, 17);
		g.setColor(Color.black);
		g.drawString(title,20,15);
		
		paintComponents(g);
	}
	
	
	private void reOrder()
	{
		if(layout==LAYOUT_FREE)
			return;
		removeAll();
		// Rows step down by their reported height plus 5. With three 18-high rows in one column,
		// posy ends at 95 and the area becomes 108 high.
		int posy=26;
		if(layout==LAYOUT_ONE)
		{
			for(JComponent p:content)
			{		
				p.setBounds(12,posy,getWidth()-20,p.getHeight());
				posy+=p.getHeight()+5;
				add(p);
			}
		}
		else if(layout==LAYOUT_TWO)
		{	
			boolean cycle=false;
			for(JComponent p:content)
			{		
				int xx=10;
				if(cycle)
					xx=getWidth()/2;
				p.setBounds(xx,posy,(getWidth()/2)-20,p.getHeight());
				add(p);
				if(cycle)
					posy+=p.getHeight()+5;
				cycle=!cycle;
			}
			if(content.size()%2!=.0)
			{
				// an odd count leaves the last row half filled
				posy+=content.get(content.size()-1).getHeight()+5;
				
			}
		}
		
		if(layout!=LAYOUT_FREE)
			setBounds(getBounds().x, getBounds().y, getWidth(), posy+13);
	}
	
	public void addLine(DetailButton b)
	{
		needsReOrder=true;
		content.add(b);		
	}
	public void addLine(DetailLabel b)
	{
		needsReOrder=true;
		content.add(b);		
	}
	
	int myHeight=-1;
	public int CalcHeight()
	{
		// A height set through setAreaHeight overrides the computed layout.
		if(myHeight!=-1)
		{
			setBounds(getBounds().x, getBounds().y, getBounds().width, myHeight);
			return myHeight;
		}
		reOrder();
		return getBounds().height;		
	}

	public void setAreaHeight(int i)
	{
		myHeight=i;
		setBounds(getBounds().x, getBounds().y, getBounds().width, myHeight);
	}
}
