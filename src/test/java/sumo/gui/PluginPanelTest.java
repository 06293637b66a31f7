/*
 * Tests ScenePanel's layer lines: the numbering after a line is moved down, the buttons read from
 * a plugin's detail config, and rendering when layers draw into framebuffers of their own. Each
 * test switches Project.guimode off and puts it back in finally; the last one also opens a 64x36
 * window and restores FBO.FBOs.
 */
package sumo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;

import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.plugin.Plugin;
import sumo.plugin.PluginConfig;
import sumo.project.Project;
import sumo.resource.types.FBOResource;

public class PluginPanelTest {

	/**
	 * Makes sure a project with a plugin manager exists, then asks it for a new instance of the
	 * named plugin.
	 */
	static Plugin layer(String className) {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		return (Plugin) Project.getProject().getPluginManager().getPluginInstance(className);
	}

	@Test
	public void aMovedLinesChildrenAreNumberedAfterItForMarking() {
		Plugin a = layer("sumo.plugins.cube.Cube"), b = layer("sumo.plugins.cube.Cube");
		boolean guimode = Project.guimode;
		Project.guimode = false;
		try {
			ScenePanel scene = new ScenePanel();
			scene.addLayer(a);
			scene.addLayer(b);
			PluginPanel panel = scene.getPluginPanel();
			AbstractLine first = panel.getAllLines().get(0);
			// Moving the first line, a's, down puts b's line on top.
			panel.modeLineDown(first);
			AbstractLine top = panel.getAllLines().get(0);
			// b's line gets position 1 and its children follow from 2, so a's first child is
			// numbered after them, at 6.
			assertEquals(1, top.drawableLine.getKeyFramePanel().getTempPosition());
			assertEquals(2, top.childs.get(0).drawableLine.getKeyFramePanel().getTempPosition());
			assertEquals(6, first.childs.get(0).drawableLine.getKeyFramePanel().getTempPosition());
		} finally {
			Project.guimode = guimode;
		}
	}

	@Test
	public void anIndentedDetailGivesOneButtonPerElement() throws Exception {
		Plugin plug = layer("sumo.plugins.clearscreen.ClearScreen");
		boolean guimode = Project.guimode;
		Project.guimode = false;
		try {
			// The newlines and tabs between the elements become text nodes; only the two button
			// elements may yield buttons.
			String xml = "<plugin name=\"clear screen\" class=\"sumo.plugins.clearscreen.ClearScreen\" icon=\"clearscreen.png\">\n"
					+ "\t<detail>\n\t\t<button name=\"a\"/>\n\t\t<button name=\"b\"/>\n\t</detail>\n</plugin>";
			plug.setConfig(new PluginConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement()));
			new ScenePanel().addLayer(plug);
			assertEquals(2, plug.getPluginButtons().size());
		} finally {
			Project.guimode = guimode;
		}
	}

	@Test
	public void aLayerAfterOneOnAnotherFramebufferDrawsIntoItsOwn() throws Exception {
		Plugin a = layer("sumo.plugins.clearscreen.ClearScreen"), b = layer("sumo.plugins.cube.Cube");
		// GLWindow needs OpenGL settings, so 64x36 ones are set when the project has none.
		if (Project.getProject().getOpenGLSsettings() == null) Project.getProject().setOpenGLSsettings(new OpenGLSettings(64, 36, false));
		GLWindow win = new GLWindow(new DisplayMode(64, 36), Project.getProject().getOpenGLSsettings());
		win.open();
		boolean guimode = Project.guimode;
		Project.guimode = false;
		// A copy of the framebuffer table, copied back in finally so other tests find the slots as
		// before.
		FBO[] before = FBO.FBOs.clone();
		try {
			// Slots 0 and 1 get 64x36 colour framebuffers; a draws into slot 0 and b, the cube,
			// into slot 1.
			FBO.FBOs[0] = new FBO(new FBOResource("test fb 1", 64, 36, true, false), null, FBO.TYPE_RENDER_COLOR_BUFFER);
			FBO.FBOs[1] = new FBO(new FBOResource("test fb 2", 64, 36, true, false), null, FBO.TYPE_RENDER_COLOR_BUFFER);
			a.setFrameBuffer(0);
			b.setFrameBuffer(1);
			ScenePanel layers = new ScenePanel();
			layers.addLayer(a);
			layers.addLayer(b);
			// A black clear colour, so anything drawn on the screen shows as a non-zero red byte.
			GL11.glClearColor(0, 0, 0, 1);
			win.renderScene(layers, false);
			ByteBuffer screen = BufferUtils.createByteBuffer(4), own = BufferUtils.createByteBuffer(4);
			// Reads the middle pixel, (32,18) of 64x36, from the screen, then the same pixel from
			// framebuffer 1 once it is bound.
			GL11.glReadPixels(32, 18, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, screen);
			EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, FBO.FBOs[1].frameBuffer);
			GL11.glReadPixels(32, 18, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, own);
			// Binding 0 sends reading and drawing back to the screen.
			EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
			assertEquals("nothing drawn on screen", 0, screen.get(0));
			assertTrue("the cube is in its framebuffer", own.get(0) != 0);
		} finally {
			System.arraycopy(before, 0, FBO.FBOs, 0, before.length);
			Project.guimode = guimode;
			Display.destroy();
		}
	}
}
