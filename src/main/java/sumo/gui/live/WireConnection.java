/*
 * Pairs two connectors and builds its Wire once, from their positions at construction. Later moves
 * of the connectors do not reshape the wire.
 */
package sumo.gui.live;

import java.awt.Graphics;

public class WireConnection {

	WireConnector connector1;
	WireConnector connector2;
	Wire w = new Wire();
	
	public WireConnection(WireConnector c1, WireConnector c2) {
		connector1 = c1;
		connector2 = c2;
		w.setStart( c1.position.getX(), c1.position.getY() );
		w.setEnd( c2.position.getX(), c2.position.getY() );
	}

	public void draw(Graphics g) {
		w.draw(g);
	}

}
