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

import caldaTra.Tweener;
import sumo.gui.ScenePanel;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.loadingbar;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;

/**
 * Every layer of config/plugins.xml, made by the PluginManager, given an image and a scene, renders a frame
 * in the players' window, after the loading bar and the layer before it.
 */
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
		GLWindow win = new GLWindow(new DisplayMode(Project.getProject().getOpenGLSsettings().getWidth(), Project.getProject().getOpenGLSsettings().getHeight()), Project.getProject().getOpenGLSsettings());
		win.open();
		boolean guimode = Project.guimode;
		Project.guimode = false;	// as in the demo player: no editor window to lay out
		try {
			textureFile image = new textureFile();
			image.setPath(dir.getRoot().getPath() + "/");
			image.setFilename("green.png");
			image.load();
			new loadingbar().draw(1f);
			PluginManager pm = Project.getProject().getPluginManager();
			assertTrue(pm.getPluginsConfigs().size() > 0);
			for (PluginConfig cfg : pm.getPluginsConfigs()) {
				Plugin plug = (Plugin) cfg.getInstance();
				ScenePanel layers = new ScenePanel();
				layers.addLayer(plug);
				layers.render();	// as the editor's preview does before a resource is chosen
				v3d scene = new v3d();	// each its own, as some layers move the scene's objects
				scene.setPath("c:/demogame/");
				scene.setFilename("area.v3d");
				scene.load();
				for (Object o : plug.vars) {
					if (!(o instanceof KeyframedResource)) continue;
					KeyframedResource r = (KeyframedResource) o;
					if (r.getResource() instanceof textureFile) r.setResource(image);
					if (r.getResource() instanceof v3d) r.setResource(scene);
				}
				if (cfg.getClassName().endsWith("SceneParticles")) ((Tweener) plug.getVariable("type")).set(2);	// white billboards, rectangle texture left on
				GL11.glClearColor(0, 0, 0, 1);
				win.renderScene(layers, false);
				ByteBuffer px = BufferUtils.createByteBuffer(4);
				GL11.glReadPixels(Display.getWidth() / 2, Display.getHeight() / 2, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
				String name = cfg.getClassName();
				if (name.endsWith("SlideShow") || name.endsWith("ShaderExample") || name.endsWith("Cube"))
					assertTrue(name + " shows the image unlit in the middle", px.get(0) == 0 && px.get(1) == (byte) 255 && px.get(2) == 0);
				if (name.endsWith("SceneStripes")) {
					ByteBuffer frame = BufferUtils.createByteBuffer(Display.getWidth() * Display.getHeight() * 4);
					GL11.glReadPixels(0, 0, Display.getWidth(), Display.getHeight(), GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, frame);
					boolean white = false;	// untextured, not tinted by the particles' green image
					for (int i = 0; i < frame.capacity(); i += 4) white |= frame.get(i) != 0 && frame.get(i + 2) != 0;
					assertTrue("stripes show after the particles", white);
				}
			}
		} finally {
			Project.guimode = guimode;
			Display.destroy();
		}
	}
}
