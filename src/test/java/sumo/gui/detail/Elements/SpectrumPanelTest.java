/*
 * Drags over a 255-wide SpectrumPanel from x 100 to x 40 and checks the tweener's FFT bin range
 * and the painted selection.
 */
package sumo.gui.detail.Elements;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import caldaTra.Tweener;

public class SpectrumPanelTest {

	@Test
	public void aDragFromRightToLeftSelectsTheBinsBetween() {
		Tweener tweener = new Tweener();
		SpectrumPanel panel = new SpectrumPanel(tweener);
		panel.setSize(255, 100);
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 100, 50, 1, false));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 40, 50, 1, false));
		// The range is stored low to high whatever the drag direction; here each bin is twice the
		// pixel x, 40 giving 80 and 100 giving 200.
		assertEquals(80, tweener.FFTSpectrumStart);
		assertEquals(200, tweener.FFTSpectrumEnd);
		BufferedImage im = new BufferedImage(255, 100, BufferedImage.TYPE_INT_RGB);
		panel.paint(im.getGraphics());
		// x 70 lies inside the selection, which is painted dark gray.
		assertEquals(Color.darkGray.getRGB(), im.getRGB(70, 50));
	}
}
