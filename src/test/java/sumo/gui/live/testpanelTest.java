/*
 * Drags the mouse on a 500x500 testpanel and counts the wires it keeps.
 */
package sumo.gui.live;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class testpanelTest {

	/**
	 * A full drag: move to the start, press button 1, drag to the end, release there.
	 */
	static void drag(testpanel p, int x0, int y0, int x1, int y1) {
		p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0, 0, x0, y0, 0, false));
		p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
		p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false));
		p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void aWireConnectsOnlyToAnotherConnector() {
		testpanel p = new testpanel();
		p.setSize(500, 500);
		// Ending two pixels from the start adds no wire; ending at 100,240 adds one, so a wire is
		// kept only when its far end reaches another connector.
		drag(p, 40, 40, 42, 42);
		assertEquals(0, p.connections.size());
		drag(p, 40, 40, 100, 240);
		assertEquals(1, p.connections.size());
	}
}
