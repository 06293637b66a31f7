/*
 * Checks that replacing a spline's control points after it has rendered makes the next render
 * smooth the new points instead of keeping the old result. A 32x32 display is created first
 * because rendering needs an OpenGL context, and it is destroyed in finally.
 */
package sumo.v3d;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import sumo.v3d.math.Vec3f;

public class BSplineTest {

	@Test
	public void newPointsSetAfterARenderAreSmoothedOnTheNextRender() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			BSpline b = new BSpline();
			b.setPoints(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 });
			// This first render smooths the four-point square, which the second point list must
			// then replace.
			b.render(0);
			b.setPoints(new ArrayList<Vec3f>(Arrays.asList(new Vec3f(5, 0, 0), new Vec3f(6, 0, 0))));
			b.render(0);
			assertEquals(12, b.getSmoothedPoints().size());	// 2 points, 6 samples each
			// The square's first point has x 0, so a first sample at x 5 shows the new points were
			// used.
			assertEquals(5f, b.getSmoothedPoints().get(0).x, 0);
		} finally {
			Display.destroy();
		}
	}
}
