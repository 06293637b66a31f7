/*
 * Interactive panel for joining connectors with wires. Moving the mouse marks the hovered
 * connector, and a press on it starts a rubber-band Wire. Dragging moves the wire's end, snapping
 * to a connector under the cursor. Release stores a WireConnection when the drag ends on a
 * different connector. The fields w, mouseOverConnector and mouseOverConnector2 carry this drag
 * state between the listeners.
 */
package sumo.gui.live;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import sumo.gui.Icons;
import sumo.gui.Settings;

public class testpanel extends JPanel{
	Wire w = null;

	ArrayList<WireConnector> cons = new ArrayList<WireConnector>();
	ArrayList<WireConnection> connections = new ArrayList<WireConnection>();
	
	WireConnector mouseOverConnector = null;
	/**
	 * Connector under the cursor during a drag; mouseOverConnector keeps the start connector
	 * because Swing sends no mouseMoved events while a button is held.
	 */
	WireConnector mouseOverConnector2 = null;
	
	public testpanel(){
		
		cons.add(new WireConnector());
		cons.add(new WireConnector());
		cons.add(new WireConnector());
		cons.add(new WireConnector());
		cons.add(new WireConnector());
		
		cons.get(0).type = WireConnector.TYPE_RECIEVER;
		cons.get(1).type = WireConnector.TYPE_SENDER;
		cons.get(2).type = WireConnector.TYPE_RECIEVER;
		cons.get(3).type = WireConnector.TYPE_SENDER;
		
		cons.get(4).type = WireConnector.TYPE_RECIEVER;
		
		cons.get(0).position.set(40, 40);
		cons.get(1).position.set(100, 240);
		
		cons.get(2).position.set(140, 140);
		cons.get(3).position.set(300, 240);
		
		cons.get(4).position.set(240, 400);
		
		

		addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
				
				mouseOverConnector = null;
				// When connectors overlap, the last one in the list wins.
				for(WireConnector con : cons) {
					if( con.testMouseOver(e.getX(), e.getY()))
						mouseOverConnector = con;
				}
				
				repaint();
				
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				// Cleared on every drag event so releasing over empty space yields no connection.
				mouseOverConnector2 = null;
				
				for(WireConnector con : cons) {
					if( con.testMouseOver(e.getX(), e.getY())){
						mouseOverConnector2 = con;
					}
				}

				// w stays null when the press was not on a connector, so dragging from empty space
				// only tracks the hover target.
				if(w != null){
					if(mouseOverConnector2 != null)
						w.setEnd(mouseOverConnector2.position.getX(), mouseOverConnector2.position.getY() );
					else
						w.setEnd(e.getX(), e.getY() );
				}
				
				repaint();
		
			}
		});
		
		
		addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
				// A connection needs both a start connector and another connector under the release
				// point; otherwise the drag is discarded.
				if(mouseOverConnector != null && mouseOverConnector2!= null && mouseOverConnector2 != mouseOverConnector) {
					connections.add(new WireConnection(mouseOverConnector, mouseOverConnector2));
				}
				// All drag state is cleared; hover is recomputed on the next mouse move.
				w = null;
				mouseOverConnector = null;
				mouseOverConnector2 = null;
				
				repaint();
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				if(mouseOverConnector != null){
					w = new Wire();
					w.setStart(mouseOverConnector.position.getX(), mouseOverConnector.position.getY() );
					w.setEnd(e.getX(), e.getY() );
				}
				repaint();
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
		
		
		
	}
	
	@Override
	public void paint(Graphics g) {
		
		// Drawing order sets stacking: connectors, then stored connections, then the wire in
		// progress, then the icon on top.
		g.setColor(Settings.mainColor1);

		g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			for(WireConnector wc : cons)
				wc.draw(g);
		
			
			g.setColor(Color.white);
					
			for(WireConnection c : connections){
				c.draw(g);
			}
		
			if(w != null)
				w.draw(g);
			
			Icons.drawIcon(g, Icons.ICON_MIDI_KNOB, getWidth()/2, getHeight()/2);
			
	}
}
