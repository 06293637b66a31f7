package caldaTra.demo.swing.easings;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class DemoComponentVertTest {

	// Columns in, out, in & out at x 130, 270, 410 each hold all ten easings, Linear in row 0 at y 60.
	@Test
	public void everyColumnDrawsAllTenEasingsFromLinear() {
		DemoComponentVert c = new DemoComponentVert();
		c.setSize(600, 1300);
		BufferedImage img = new BufferedImage(600, 1300, BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		for (int col = 0; col < 3; col++) {
			int x = 130 + col * 140;
			for (int row = 0; row < 10; row++)
				assertTrue("box " + col + "/" + row, (img.getRGB(x + 98, 60 + row * 120 + 2) & 0xFFFFFF) == 0xEEEEEE);
			boolean onDiagonal = false;
			for (int d = -2; d <= 2; d++)
				onDiagonal |= (img.getRGB(x + 50 + d, 60 + 50) & 0xFF) < 0xC0;
			assertTrue("Linear in column " + col, onDiagonal);
		}
	}
}
