/*
 * Renders a long text of wide glyphs into a TextBlock's image, sets a one-letter text and renders
 * again into that same image. It then counts non-transparent pixels in the image's right half, and
 * any count above zero means glyphs of the first text were left behind.
 */
package sumo.plugins.evokebeam.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class TextBlockTest {

	@Test
	public void aNewTextLeavesNoGlyphsOfTheOldOne() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			TextBlock tb = new TextBlock("WWWWWWWW", 0, 0, 40, 900, 330, false, 0, 0, 0, true);
			tb.createTexture();
			tb.txt = "i";
			tb.createTexture();	// draws into the image of the first text
			int painted = 0;
			for (int x = tb.im.getWidth() / 2; x < tb.im.getWidth(); x++)
				for (int y = 0; y < tb.im.getHeight(); y++)
					if (tb.im.getRGB(x, y) >>> 24 != 0) painted++;
			assertEquals(0, painted);
		} finally {
			Display.destroy();
		}
	}
}
