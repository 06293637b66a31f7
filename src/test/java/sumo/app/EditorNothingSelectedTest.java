package sumo.app;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The editor's resource tab with the music filter on and no music loaded: clicking the empty list, insert and preview do nothing. */
public class EditorNothingSelectedTest {

	// Runs in the editor's own process, as guitest's constructor keeps running its repaint loop.
	public static void main(String[] args) throws Exception {
		new Thread(() -> main.main(args)).start();
		while (main.gui == null || !main.gui.isVisible()) Thread.sleep(100);
		// presses: the music filter, then insert and preview (the selector's 2nd and 3rd component); the list takes a release
		Component list = guitest.resourceSelector.jl;
		for (Component c : new Component[] { guitest.btFilter_music, list, guitest.resourceSelector.getComponent(1), guitest.resourceSelector.getComponent(2) }) {
			try {
				SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, c == list ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
			} catch (Exception e) {
				System.out.println("thrown: " + e.getCause());
			}
		}
		System.out.println("done");
		System.exit(0);
	}

	@Test(timeout = 120000)
	public void emptyResourceListClicksDoNothing() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + System.getProperty("java.library.path"), EditorNothingSelectedTest.class.getName())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes()), result = "";
		for (String line : out.split("\n")) if (line.startsWith("thrown: ") || line.equals("done")) result += line + "\n";
		assertEquals(out, "done\n", result);
	}
}
