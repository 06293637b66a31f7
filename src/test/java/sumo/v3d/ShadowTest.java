/*
 * Runs a shadow pass over a scene with one light and two cameras, passing the second camera in as
 * the caller's view, and checks that both cameras are still enabled afterwards.
 */
package sumo.v3d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import sumo.opengl.OpenGLSettings;
import sumo.project.Project;

public class ShadowTest {

	@Test
	public void theShadowPassLeavesTheGivenCameraAsItFoundIt() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		// Project holds one current project for the whole process, so the one found here is put
		// back in finally for other tests.
		Project before = Project.getProject();
		try {
			Project p = new Project();
			p.setOpenGLSsettings(new OpenGLSettings(32, 32, false));
			Project.setProject(p);
			Scene s = new Scene();
			Light l = new Light();
			// put moves the buffer's position past the four floats; rewind returns it to 0 so
			// later reads start at the first value.
			l.pos.put(new float[] { 0, 0, 10, 1 }).rewind();
			s.rootnode.addChild(l);
			s.rootnode.addChild(new Camera());
			s.rootnode.addChild(new Camera());
			// Camera 0 becomes the scene's active camera, while camera 1 is handed to renderShadow
			// separately.
			s.setCam(0);
			Camera other = s.getCam(1);
			other.setEnabled(true);	// a second camera the caller views through

			new Shadow(s).renderShadow(s, s.rootnode, 0, other);

			assertEquals(true, other.getEnabled());
			assertEquals(true, s.getCam(0).getEnabled());
		} finally {
			Project.setProject(before);
			Display.destroy();
		}
	}
}
