/*
 * Covers ProjectFile round trips and use without the editor. The first test builds a project with
 * a Cube layer holding two size keys with chosen easings and a SlideShow layer with an int key,
 * then saves it to a temp file. It loads that file into a second freshly initialised project and
 * compares name, length, scene colour, key times, values and easing types. The second test adds a
 * layer to scene 49 with guimode off, then saves into a missing folder and expects a visible frame
 * titled exception. Both tests restore the shared current project and guimode in finally.
 */
package sumo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;

import org.junit.Test;

import sumo.keyframing.KeyframedInt;
import sumo.plugin.PluginIF;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.easing.Linear;

public class ProjectSaveLoadTest {

	@Test
	public void aSavedProjectLoadsWithItsLayersKeysAndEasings() throws Exception {
		Project before = Project.getProject();
		boolean guimode = Project.guimode;
		// deleteOnExit removes the temp file when the JVM exits, even after a failed assertion.
		File file = File.createTempFile("project", ".xml");
		file.deleteOnExit();
		try {
			Project p = new Project();
			Project q = new Project();
			Project.guimode = false; // no editor window to update
			Project.setProject(p);
			p.init();
			p.setProjectName("demo");
			p.setLength(12);
			PluginIF cube = p.getPluginManager().getPluginInstance("sumo.plugins.cube.Cube");
			p.getScene(3).addLayer(cube);
			p.getScene(3).setColor(2);
			Tweener size = (Tweener) cube.getVariable("size");
			size.setKeyframed(true);
			size.set(0, 0.2f).setTime(1);	// the first key moved off 0, as with Alt+arrows
			size.set(5, 1f).setEasing(new Linear());
			PluginIF slides = p.getPluginManager().getPluginInstance("sumo.plugins.steam.SlideShow");
			p.getScene(4).addLayer(slides);
			((KeyframedInt) slides.getVariable("imageIndex")).change(2f, 3);
			ProjectFile.save(p, file.getPath());

			// q becomes the current project before its init and load, just as p did before its own
			// init.
			Project.setProject(q);
			q.init();
			ProjectFile.load(q, file.getPath());
			assertEquals("demo", q.getProjectName());
			assertEquals(12, q.getLength());
			assertEquals(1, q.getScene(3).getNumLayers());
			assertEquals(2, q.getScene(3).getColor());
			Tweener loaded = (Tweener) q.getScene(3).getAllLines().get(0).plugin.getVariable("size");
			assertTrue(loaded.isKeyframed());
			assertEquals(2, loaded.getNumKeys());
			// Key 0 keeps its moved time of 1 rather than going back to 0.
			assertEquals(1f, loaded.getKeyByIndex(0).getTime(), 1e-6);
			assertEquals(5f, loaded.getKeyByIndex(1).getTime(), 1e-6);
			assertEquals(1f, loaded.getKeyByIndex(1).getValue(), 1e-6);
			assertTrue(loaded.getKeyByIndex(1).getEasing() instanceof Linear);
			// Key 0 was given no easing before saving, yet it must load as Cubic.
			assertTrue(loaded.getKeyByIndex(0).getEasing() instanceof Cubic);
			KeyframedInt index = (KeyframedInt) q.getScene(4).getAllLines().get(0).plugin.getVariable("imageIndex");
			assertEquals(2, index.getKeys().length);
			// The int key written at time 2 must read back 3 at that time.
			assertEquals(3, index.getValue(2f));
		} finally {
			Project.guimode = guimode;
			Project.setProject(before);
		}
	}

	@Test
	public void aProjectMadeWithoutTheEditorTakesLayersAndAFailedSaveIsShown() throws Exception {
		Project before = Project.getProject();
		boolean guimode = Project.guimode;
		try {
			Project.guimode = false; // as in a player
			Project p = new Project();
			Project.setProject(p);
			p.init();
			// A layer added to scene 49 with no editor present must be counted at once.
			p.getScene(49).addLayer(p.getPluginManager().getPluginInstance("sumo.plugins.cube.Cube"));
			assertEquals(1, p.getScene(49).getNumLayers());

			// no-such-folder does not exist, so the write fails. The save call does not throw out
			// here; the failure is expected to show as a window instead.
			ProjectFile.save(p, new File("no-such-folder", "project.xml").getPath());
			Frame shown = null;
			for (Frame f : Frame.getFrames()) {
				if (f.isVisible() && "exception".equals(f.getTitle())) shown = f;
			}
			assertNotNull(shown);
			// Disposed so the error window does not outlive the test.
			shown.dispose();
		} finally {
			Project.guimode = guimode;
			Project.setProject(before);
		}
	}
}
