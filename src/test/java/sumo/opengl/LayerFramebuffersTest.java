/*
 * Opens a 32 by 32 display to get an OpenGL context and sends System.err into a buffer. It then
 * builds an FBO on a texture created with a size argument of 0. The check passes when the captured
 * error text names GL_FRAMEBUFFER_INCOMPLETE.
 */
package sumo.opengl;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import sumo.resource.types.Texture;

/**
 * The framebuffers that layers render into: a framebuffer that cannot be completed is reported.
 */
public class LayerFramebuffersTest {

	@Test
	public void anIncompleteFramebufferIsReported() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setErr(new PrintStream(out, true));
			new FBO(new Texture("empty", 0, 1, true, false), null, FBO.TYPE_RENDER_COLOR_BUFFER);
			assertTrue(out.toString().contains("GL_FRAMEBUFFER_INCOMPLETE"));
		} finally {
			// The original error stream is restored and the display destroyed even on failure, so
			// later code in the same JVM prints normally and can open its own display.
			System.setErr(err);
			Display.destroy();
		}
	}
}
