/*
 * Binds materials while shaders are switched off and reads the OpenGL state to check that a
 * two-sided material disables face culling and a default material enables it.
 */
package sumo.v3d.material;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class MaterialRendererPlainGLTest {

	@Test
	public void aTwoSidedMaterialDrawsWithoutCullingAndAOneSidedWithIt() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		// useShader is a static flag shared by every material, so its value is saved here and
		// restored in finally.
		boolean useShader = Material.useShader;
		try {
			Material.useShader = false;	// shaders turned off
			Material m = new Material();
			m.settings.twosided = true;
			m.bind();
			assertEquals(false, GL11.glIsEnabled(GL11.GL_CULL_FACE));
			m.unbind();
			// A new material is not two-sided, so binding it must switch culling back on after the
			// two-sided one left it off.
			new Material().bind();
			assertEquals(true, GL11.glIsEnabled(GL11.GL_CULL_FACE));
		} finally {
			Material.useShader = useShader;
			Display.destroy();
		}
	}
}
