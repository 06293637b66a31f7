package sumo.shader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class ComposedShaderLinksTest {

	@Test
	public void aShaderComposedFromAPartCompilesAndLinks() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			SumoShader shader = new SumoShader();
			shader.addPart("color");	// shader/parts/color.xml, as the shader detail's compose list adds it
			shader.recompile();
			assertEquals(1, ARBShaderObjects.glGetObjectParameteriARB(shader.programObject, ARBShaderObjects.GL_OBJECT_LINK_STATUS_ARB));
		} finally {
			Display.destroy();
		}
	}
}
