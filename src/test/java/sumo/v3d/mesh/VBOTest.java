/*
 * Rebuilds a dynamic VBO for one small mesh three times, once per animation frame, and checks that
 * the static VBO.vbos list holds that buffer exactly once.
 */
package sumo.v3d.mesh;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import sumo.v3d.material.Material;

public class VBOTest {

	@Test
	public void anAnimatedBufferIsListedOnceHoweverOftenItIsRebuilt() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			Mesh m = new Mesh();
			m.setVertices(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 });
			m.setFaces(new short[] { 1, 0, 1, 2 });
			m.calcNormals();
			Material mat = new Material();
			mat.id = 1;
			VBO v = new VBO();
			// The buffer is marked dynamic so that each rebuild below goes through the path used
			// for animated meshes.
			v.type = VBO.TYPE_DYNAMIC;
			for (int frame = 0; frame < 3; frame++)
				v.rebuildBuffer(m, mat, frame);
			assertEquals(1, Collections.frequency(VBO.vbos, v));
		} finally {
			Display.destroy();
		}
	}
}
