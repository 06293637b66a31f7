/*
 * Tests how SumoShader composes shaders from part files, with an OpenGL context open wherever a
 * program is compiled. Parts come by name from the shader parts folder, or from XML files written
 * into a temporary folder. One test links a program built from the color part, and one parses a
 * part's blending attribute and uniforms. Another rewrites a part file and reloads it to check
 * that a new sampler enters the composed fragment code. The last checks that a sampler keeps its
 * texture unit after another part is removed and the program relinks.
 */
package sumo.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class ComposedShaderLinksTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aShaderComposedFromAPartCompilesAndLinks() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			SumoShader shader = new SumoShader();
			shader.addPart("color");	// shader/parts/color.xml, as the shader detail's compose list adds it
			shader.recompile();
			// GL_OBJECT_LINK_STATUS_ARB reads 1 when the program linked.
			assertEquals(1, ARBShaderObjects.glGetObjectParameteriARB(shader.programObject, ARBShaderObjects.GL_OBJECT_LINK_STATUS_ARB));
		} finally {
			Display.destroy();
		}
	}

	@Test
	public void aPartFileIsReadWithItsBlendingAttributeAndVectorUniforms() throws Exception {
		File f = dir.newFile("tint.xml");
		Files.write(f.toPath(), ("<sumoshader name=\"tint\"><shader type=\"fragment\" blending=\"false\">"
				+ "<uniform type=\"vec4\" name=\"$tint\"/><uniform type=\"float\" name=\"$amount\"/>"
				+ "<main>color = $tint * $amount;</main></shader></sumoshader>").getBytes());
		ShaderPartProgram part = new ShaderPartProgram(new SumoShader(), f.getPath());
		assertFalse(part.getFragmentPart().blendingAllowed);
		// Both the vec4 and the float uniform are counted, which gives 2.
		assertEquals(2, part.getUniforms().size());
	}

	@Test
	public void aPartFileThatGainsATextureIsComposedAfterItsReload() throws Exception {
		File f = dir.newFile("tex2.xml");
		// The sampler uniform is defined once here; the second write adds a copy renamed to $b,
		// giving the part two samplers.
		String tex = "<uniform type=\"sampler2DRect\" name=\"$a\"/>";
		String main = "<main>color = texture2DRect($a, gl_TexCoord[0].st);</main></shader></sumoshader>";
		Files.write(f.toPath(), ("<sumoshader name=\"tex2\"><shader type=\"fragment\">" + tex + main).getBytes());
		SumoShader shader = new SumoShader();
		ShaderPartProgram part = new ShaderPartProgram(shader, f.getPath());
		// The part goes straight into the shader's part list, so getFragmentCode includes it
		// without addPart.
		shader.getProgramms().add(part);
		Files.write(f.toPath(), ("<sumoshader name=\"tex2\"><shader type=\"fragment\">" + tex + tex.replace("$a", "$b") + main).getBytes());
		part.reload();	// as the file watcher does when the file is saved
		// The composed fragment code must declare a rectangle sampler named _ctex00.
		assertTrue(shader.getFragmentCode().contains("uniform sampler2DRect _ctex00;"));
	}

	@Test
	public void samplersKeepTheirUnitsWhenThePartsChange() throws Exception {
		File f = dir.newFile("tex.xml");
		Files.write(f.toPath(), ("<sumoshader name=\"tex\"><shader type=\"fragment\">"
				+ "<uniform type=\"sampler2DRect\" name=\"$tex\"/>"
				+ "<main>color += texture2DRect($tex, gl_TexCoord[0].st);</main></shader></sumoshader>").getBytes());
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			SumoShader shader = new SumoShader();
			shader.addPart("color");
			shader.addPartFilename(f.getPath()).setTextureNum(0, 1);	// the part reads unit 1
			// Binds a freshly generated texture id to unit 1 under the uniform name _ctex01, the
			// name the part's sampler is expected to receive.
			shader.setMultiTexture(1, GL11.glGenTextures(), "_ctex01");
			// A first bind and unbind links the program with both parts before one of them is
			// removed.
			shader.bind();
			shader.unbind();
			shader.remove(shader.getProgramms().get(0));	// relinks the program on the next bind
			shader.bind();
			IntBuffer unit = BufferUtils.createIntBuffer(16);
			// A sampler uniform's value is its texture unit, so reading 1 from the relinked
			// program shows the unit survived. The 16-int buffer leaves spare room for the query.
			ARBShaderObjects.glGetUniformARB(shader.programObject, shader.setUniformLocation("_ctex01"), unit);
			assertEquals(1, unit.get(0));
			shader.unbind();
		} finally {
			Display.destroy();
		}
	}
}
