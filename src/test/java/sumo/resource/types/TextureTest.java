/*
 * Checks, with an OpenGL context open, that a Texture is made as a rectangle texture with RGBA
 * internal format, and that Texture.createTexture gives level 0 the width it was asked for.
 */
package sumo.resource.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class TextureTest {

	/**
	 * Binds the id to the rectangle target and queries a level 0 parameter, so it only reports on
	 * rectangle textures and leaves that texture bound.
	 */
	static int level0(int id, int what) {
		GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, id);
		return GL11.glGetTexLevelParameteri(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, what);
	}

	@Test
	public void colourTexturesGetColourStorage() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			Texture square = new Texture("square", 64, 64, true, false);
			assertEquals(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, square.texturetype);
			assertEquals(GL11.GL_RGBA, level0(square.getID(), GL11.GL_TEXTURE_INTERNAL_FORMAT));
			assertEquals(64, level0(Texture.createTexture(64, 32, false, false), GL11.GL_TEXTURE_WIDTH));
		} finally {
			Display.destroy();
		}
	}
}
