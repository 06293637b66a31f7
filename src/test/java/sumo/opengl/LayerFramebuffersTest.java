package sumo.opengl;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.IntBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.EXTFramebufferObject;

import sumo.resource.types.Texture;

/**
 * The framebuffers that layers render into, built as FBO.initFrameBuffers builds them.
 */
public class LayerFramebuffersTest {

	@Test
	public void colorOnlyFramebuffersGetDepthBuffersOfTheirOwn() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			int[] depth = new int[2];
			for (int i = 0; i < 2; i++) {
				FBO fbo = new FBO(new Texture("color " + i, 64, 32, true, false), null, FBO.TYPE_RENDER_COLOR_BUFFER);
				EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, fbo.frameBuffer);
				IntBuffer name = BufferUtils.createIntBuffer(16);
				EXTFramebufferObject.glGetFramebufferAttachmentParameterEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
						EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, EXTFramebufferObject.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME_EXT, name);
				depth[i] = name.get(0);
				assertNotEquals(-1, depth[i]);
			}
			assertNotEquals(depth[0], depth[1]);
		} finally {
			Display.destroy();
		}
	}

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
			System.setErr(err);
			Display.destroy();
		}
	}
}
