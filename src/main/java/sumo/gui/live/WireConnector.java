/*
 * A square connection point drawn at its position, black for senders and red for receivers. It is
 * filled while hovered and outlined otherwise. testMouseOver stores the hover state that the next
 * draw uses.
 */
package sumo.gui.live;

import java.awt.Color;
import java.awt.Graphics;

import sumo.math.vec2i;

public class WireConnector {
	
	public WireConnector() {
		
	}

	vec2i position = new vec2i();
	int type = TYPE_SENDER;
	
	int size = 6;
	
	public static final int TYPE_SENDER = 1;
	public static final int TYPE_RECIEVER = 2;
	private boolean mouseover = false;
	
	public void draw(Graphics g){
	
		if(type == TYPE_SENDER)
			g.setColor(Color.black);
		if(type == TYPE_RECIEVER)
			g.setColor(Color.red);
		
		if(mouseover)
		g.fillRect(position.getX() - size/2, position.getY() - size/2, size, size);
		else
		g.drawRect(position.getX() - size/2, position.getY() - size/2, size, size);
	}
	
	public boolean testMouseOver(int x, int y) {
		// The hit box extends size pixels each way (12 px wide), twice the drawn square's
		// half-size reach, and the strict comparisons exclude the edges.
		if(x > (position.getX() - size) && y > (position.getY() - size) && 
		   x < (position.getX() + size) && y < (position.getY() + size))
			mouseover = true;	
		else
			mouseover = false;
		
		return mouseover;
	}

}
