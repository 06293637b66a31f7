/*
 * Loads data/demo.xml the way the player does, on a 64x36 display, and checks that every resource
 * loads, the cube texture is 64 wide, scene 0 has two layers and the project is 5 long. The global
 * project, the guimode flag and the relative-path flag are saved first and put back in finally.
 */
package sumo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import sumo.opengl.FBO;
import sumo.opengl.OpenGLSettings;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.ResourceManager;
import sumo.resource.types.textureFile;

public class DemoProjectLoadsTest {

	@Test
	public void thePlayersProjectLoadsWithAllResourcesLoaded() throws Exception {
		Display.setDisplayMode(new DisplayMode(64, 36));
		Display.create();
		boolean guimode = Project.guimode;
		Project before = Project.getProject();
		try {
			// as demoplayer.main does once a display mode is chosen
			Project p = new Project();
			Project.guimode = false;
			p.init();
			ResourceManager.useRelativePath = true;
			Project.setProject(p);
			OpenGLSettings settings = new OpenGLSettings(64, 36, false);
			p.setOpenGLSsettings(settings);
			FBO.initFrameBufferTextures(settings);
			ProjectFile.load(p, "data/demo.xml");
			// loadingBar is called until it returns false; the empty body only drives the loading
			// forward.
			while (p.getResourceManager().loadingBar()) {
			}
			assertTrue(p.getResourceManager().isAllLoaded());
			assertEquals(64, ((textureFile) p.getResourceManager().getResourceByFileName("cube.png")).width);
			assertEquals(2, p.getScene(0).getNumLayers());
			assertEquals(5, p.getLength());
		} finally {
			ResourceManager.useRelativePath = false;
			Project.guimode = guimode;
			Project.setProject(before);
			Display.destroy();
		}
	}
}
