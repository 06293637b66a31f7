package sumo.plugin;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

import sumo.gui.ScenePanel;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.OpenGLSettings;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;

/** Every layer of config/plugins.xml, made by the PluginManager, given an image and a scene, renders a frame. */
public class EveryLayerRendersTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void everyRegisteredLayerRendersAFrame() throws Exception {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		if (Project.getProject().getOpenGLSsettings() == null) Project.getProject().setOpenGLSsettings(new OpenGLSettings(64, 36, false));
		System.setProperty("sumo.feedurl", "http://127.0.0.1:9/");	// the beam layer finds no feed
		BufferedImage im = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16; i++) im.setRGB(i % 4, i / 4, 0x00ff00);
		ImageIO.write(im, "png", new File(dir.getRoot(), "green.png"));
		Display.setDisplayMode(new DisplayMode(Project.getProject().getOpenGLSsettings().getWidth(), Project.getProject().getOpenGLSsettings().getHeight()));
		Display.create();
		boolean guimode = Project.guimode;
		Project.guimode = false;	// as in the demo player: no editor window to lay out
		try {
			textureFile image = new textureFile();
			image.setPath(dir.getRoot().getPath() + "/");
			image.setFilename("green.png");
			image.load();
			v3d scene = new v3d();
			scene.setPath("c:/demogame/");
			scene.setFilename("area.v3d");
			scene.load();
			PluginManager pm = Project.getProject().getPluginManager();
			assertTrue(pm.getPluginsConfigs().size() > 0);
			for (PluginConfig cfg : pm.getPluginsConfigs()) {
				Plugin plug = (Plugin) pm.getPluginInstance(cfg.getClassName());
				ScenePanel layers = new ScenePanel();
				layers.addLayer(plug);
				layers.render();	// as the editor's preview does before a resource is chosen
				for (Object o : plug.vars) {
					if (!(o instanceof KeyframedResource)) continue;
					KeyframedResource r = (KeyframedResource) o;
					if (r.getResource() instanceof textureFile) r.setResource(image);
					if (r.getResource() instanceof v3d) r.setResource(scene);
				}
				GL11.glClearColor(0, 0, 0, 1);
				GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
				layers.render();
				if (cfg.getClassName().endsWith("SlideShow")) {
					ByteBuffer px = BufferUtils.createByteBuffer(4);
					GL11.glReadPixels(Display.getWidth() / 2, Display.getHeight() / 2, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
					assertTrue("the current image fills the frame", px.get(0) == 0 && px.get(1) != 0 && px.get(2) == 0);
				}
			}
		} finally {
			Project.guimode = guimode;
			Display.destroy();
		}
	}
}
