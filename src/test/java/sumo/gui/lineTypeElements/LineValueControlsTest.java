/*
 * Tests line value widgets by painting into images and sending mouse events: dummy float and bool
 * widgets paint, float and tweener sliders follow a drag, and int controls report every change.
 */
package sumo.gui.lineTypeElements;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;

import sumo.app.guitest;
import sumo.gui.StatusBar;
import sumo.project.Project;
import caldaTra.Tweener;

public class LineValueControlsTest {

	static void project() {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
	}

	/**
	 * A 103 by 16 image; the drag assert below divides by the same 103.
	 */
	static void paint(Component c) {
		c.paint(new BufferedImage(103, 16, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	static void mouse(Component c, int id, int x) {
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void dummyFloatAndBoolPaintTheirBackground() {
		paint(new guiFloat());
		paint(new guiBool());
	}

	@Test
	public void aDragFromZeroFollowsThePointer() throws Exception {
		project();
		// statusBar is a private static field of guitest, swapped by reflection for a new
		// StatusBar and set back after the loop.
		Field status = guitest.class.getDeclaredField("statusBar");
		status.setAccessible(true);
		Object oldStatus = status.get(null);
		status.set(null, new StatusBar()); // a drag shows its value there
		Component[] sliders = { new guiFloat(new Tweener()), new guiTweener(new Tweener(), false) };
		for (Component c : sliders) {
			paint(c); // the value 0 of the tweener
			mouse(c, MouseEvent.MOUSE_MOVED, 10);
			mouse(c, MouseEvent.MOUSE_DRAGGED, 20);
			mouse(c, MouseEvent.MOUSE_DRAGGED, 30);
			// Moved to 10, then dragged to 20 and 30: 20 pixels of travel over 103 gives about
			// 0.194 from a start at 0.
			float v = c instanceof guiFloat ? ((guiFloat) c).getValue() : ((guiTweener) c).getValue();
			assertEquals(c.getClass().getSimpleName(), 20f / 103, v, 1e-5);
		}
		status.set(null, oldStatus);
	}

	@Test
	public void intListenersHearSetValueAndTheStepButtons() {
		project();
		guiInt gi = new guiInt(new Tweener());
		final ArrayList<Float> heard = new ArrayList<Float>();
		gi.addValueChangedListener(new ValueChangedListener() {
			public void valueChanged(ValueEvent e) { heard.add(e.getValue()); }
		});
		// 3 from setValue, then the increment button raises it to 4 and the decrement button
		// lowers it to 3, each heard in order.
		gi.setValue(3);
		mouse(gi.btInc, MouseEvent.MOUSE_PRESSED, 5);
		mouse(gi.btDec, MouseEvent.MOUSE_PRESSED, 5);
		assertEquals("[3.0, 4.0, 3.0]", heard.toString());
	}
}
