/*
 * Sends a window-closing event to the error dialog's frame and checks that the frame is hidden;
 * icons are set up first.
 */
package sumo.gui.dialogs;

import static org.junit.Assert.assertFalse;

import java.awt.event.WindowEvent;

import org.junit.Test;

import sumo.gui.Icons;

public class ExceptionDialogTest {

	@Test
	public void closingTheErrorWindowHidesItAndTheProgramGoesOn() {
		Icons.init(null);
		exceptionDialog d = new exceptionDialog(new Exception("test"));
		d.jf.dispatchEvent(new WindowEvent(d.jf, WindowEvent.WINDOW_CLOSING));
		assertFalse(d.jf.isVisible());
		d.jf.dispose();
	}
}
