/*
 * Writes a 3 by 2 PNG with a red top row and a blue bottom row, then loads it as a textureFile
 * with an OpenGL context open. It reads the rectangle texture back to check the width and height,
 * and that the image's bottom row is stored as texture row 0.
 */
package sumo.resource.types;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class TextureFileLoadTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void loadsSizeAndPutsTheBottomRowFirst() throws Exception {
		BufferedImage im = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 3; x++) {
			im.setRGB(x, 0, 0xff0000);	// top row red
			im.setRGB(x, 1, 0x0000ff);	// bottom row blue
		}
		ImageIO.write(im, "png", new File(dir.getRoot(), "t.png"));
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			textureFile tx = new textureFile();
			tx.setPath(dir.getRoot().getPath() + "/");
			tx.setFilename("t.png");
			tx.load();
			assertEquals(3, tx.width);
			assertEquals(2, tx.height);
			// Three by two pixels at four RGBA bytes each makes 24 bytes, which matches the RGBA
			// unsigned-byte read below.
			ByteBuffer px = BufferUtils.createByteBuffer(3 * 2 * 4);
			GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, tx.getID());
			GL11.glGetTexImage(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
			assertEquals(0, px.get(0) & 0xff);	// texture row 0 = image bottom: blue
			assertEquals(255, px.get(2) & 0xff);
			// Offset 3*4 = 12 is the first pixel of texture row 1, because each row holds 3 pixels
			// of 4 bytes.
			assertEquals(255, px.get(3 * 4) & 0xff);	// texture row 1 = image top: red
			assertEquals(0, px.get(3 * 4 + 2) & 0xff);
		} finally {
			Display.destroy();
		}
	}
}
