/*
 * Draws the chosen keyframed image as a fullscreen textured quad through a shader program whose
 * uniforms follow three tweeners. init gives the image slot a textureFile and registers a listener
 * that copies the current resource into currenTexture whenever its keys change, and render does
 * nothing until that copy exists. On the first frame that has a texture, render builds the program
 * from vertex and fragment files in the project's shader directory and binds the texture to unit 0
 * under the name "map". Every frame then sets pixel-scaled uniforms, draws the quad in 2D mode,
 * switches back to 3D and unbinds the program.
 */
package sumo.plugins.shaderExample;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.ShaderVertex;
import sumo.resource.types.shaderFragment;
import sumo.resource.types.textureFile;
import sumo.v3d.ShaderProgram;
import caldaTra.Tweener;

public class ShaderExample extends Plugin {

	public KeyframedResource image;
	/**
	 * Set only by the keys-changed listener, so it stays null, and render draws nothing, until the
	 * image's keys change at least once.
	 */
	private textureFile currenTexture = null;
	
	
	public Tweener radius;
	public Tweener centerx;
	public Tweener centery;
	
	/**
	 * Built on the first frame that has a texture and reused by every later frame.
	 */
	ShaderProgram shader;
	
	@Override
	public void init() {
		image.setResource(new textureFile());
		// Keeps currenTexture in step with whatever resource the image slot holds after each key
		// change.
		image.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				currenTexture = (textureFile) ShaderExample.this.image.getResource();
			}
		});		
	}

	@Override
	public void render() {
		// Nothing is drawn until an image is chosen.
		if (currenTexture == null) return;
		// One-time setup: later frames skip straight to binding the existing program.
		if(shader == null){
			shader = new ShaderProgram();
			ShaderVertex shVertex = new ShaderVertex();
			shaderFragment shFragment = new shaderFragment();	
			shVertex.setPath(Project.getProject().getShaderDir());
			shFragment.setPath(Project.getProject().getShaderDir());
			shVertex.setFilename("shaderExample.vs");
			shFragment.setFilename("shaderExample.fs");
			shVertex.load();
			shFragment.load();
			// Both loaded shaders are attached before the GL error check, so an error reported
			// there covers loading and attaching.
			shader.changeShader(shFragment.shader);
			shader.changeShader(shVertex.shader);
			common.checkGLError("- error while initializing materialrenderershaderthing!!!!!!!!...");
			// The program is bound only while the texture unit is assigned, then released until
			// the per-frame bind below.
			shader.bind();
			shader.setMultiTexture(0,currenTexture.getID(),"map");
			shader.unbind();	
		}
		shader.bind();
		
		
		// Tweener values are fractions of the image size, turned into texel units to match the
		// rectangle texture coordinates: with width 512, height 256 and values radius 0.25,
		// centerx 0.5, centery 0.5, the uniforms become 256, 256 and 128.
		shader.setUniform1f(shader.setUniformLocation("radius"), radius.getValue()*currenTexture.width*2);
		shader.setUniform1f(shader.setUniformLocation("centerx"), centerx.getValue()*currenTexture.width);
		shader.setUniform1f(shader.setUniformLocation("centery"), centery.getValue()*currenTexture.height);
		
		common.switchTo2d();
		int y1 = 0;
		// The quad spans the full viewport, from the top and left edges at 0 to the height and
		// width in the project's OpenGL settings.
		int y2 = Project.getProject().getOpenGLSsettings().getHeight();

		//render image fullscreen
		GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		((textureFile)image.getResource()).bind();
		// Opaque white, so the texture's colours are not tinted.
		GL11.glColor4f(1, 1, 1, 1.0f);
		GL11.glBegin(GL11.GL_QUADS);
		// The four corners map texel (0,0) to screen (0,y1) and texel (width,height) to screen
		// (width,y2), stretching the whole image over the screen.
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(0, y1);
		GL11.glTexCoord2f(0, 1*((textureFile)image.getResource()).height);
		GL11.glVertex2f(0, y2);
		GL11.glTexCoord2f(1* ((textureFile)image.getResource()).width, 1* ((textureFile)image.getResource()).height);
		GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), y2);
		GL11.glTexCoord2f(1* ((textureFile)image.getResource()).width, 0);
		GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), y1);
		GL11.glEnd();
		// 3D mode is restored while the program is still bound, and the program is unbound last.
		common.switchTo3d();
		shader.unbind();
	}

	@Override
	public String getAuthor() {
		return "ravel";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public String getName() {
		return "cube";
	}

	@Override
	public void saveXML(Element root) {
		
	}

	@Override
	public void loadXML(Element root) {
		
	}

	
	/**
	 * Draws a 2x2x2 cube centred on the origin with six quads, each using the same four texel
	 * corners when a texture is present.
	 */
	private void drawCube(){
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glColor3f(1,1,1);
		if(currenTexture != null) GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f( 1,  1, -1);
		if(currenTexture != null) GL11.glTexCoord2f(0, 1*currenTexture.height);
		GL11.glVertex3f(-1,  1, -1);
		if(currenTexture != null) GL11.glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);
		GL11.glVertex3f(-1,  1,  1);
		if(currenTexture != null) GL11.glTexCoord2f(1*currenTexture.width, 0);
		GL11.glVertex3f( 1,  1,  1);

		// Colour changes only in the untextured case, giving the first face white and each later
		// face its own colour, while textured faces all keep the white set at the start.
		if(currenTexture == null) GL11.glColor3f(1,0.5f,0);
		if(currenTexture != null)GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f( 1, -1,  1);
		if(currenTexture != null)GL11.glTexCoord2f(0, 1*currenTexture.height);
		GL11.glVertex3f(-1, -1,  1);
		if(currenTexture != null)GL11.glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);
		GL11.glVertex3f(-1, -1, -1);
		if(currenTexture != null)GL11.glTexCoord2f(1*currenTexture.width, 0);
		GL11.glVertex3f( 1, -1, -1);

		if(currenTexture == null) GL11.glColor3f(1,0.0f,0.0f);
		if(currenTexture != null)GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f( 1,  1,  1);
		if(currenTexture != null)GL11.glTexCoord2f(0, 1*currenTexture.height);
		GL11.glVertex3f(-1,  1,  1);
		if(currenTexture != null)GL11.glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);
		GL11.glVertex3f(-1, -1,  1);
		if(currenTexture != null)GL11.glTexCoord2f(1*currenTexture.width, 0);
		GL11.glVertex3f( 1, -1,  1);
		
		if(currenTexture == null) GL11.glColor3f(1,1,0.0f);
		if(currenTexture !=null)GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f( 1, -1, -1);
		if(currenTexture !=null)GL11.glTexCoord2f(0, 1*currenTexture.height);
		GL11.glVertex3f(-1, -1, -1);
		if(currenTexture !=null)GL11.glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);
		GL11.glVertex3f(-1,  1, -1);
		if(currenTexture !=null)GL11.glTexCoord2f(1*currenTexture.width, 0);
		GL11.glVertex3f( 1,  1, -1);

		if(currenTexture == null) GL11.glColor3f(0,0,1.0f);
		if(currenTexture !=null)GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f(-1,  1,  1);
		if(currenTexture !=null)GL11.glTexCoord2f(0, 1*currenTexture.height);
		GL11.glVertex3f(-1,  1, -1);
		if(currenTexture !=null)GL11.glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);
		GL11.glVertex3f(-1, -1, -1);
		if(currenTexture !=null)GL11.glTexCoord2f(1*currenTexture.width, 0);
		GL11.glVertex3f(-1, -1,  1);

		if(currenTexture == null) GL11.glColor3f(1,0,1.0f);
		if(currenTexture !=null)GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f( 1,  1, -1);
		if(currenTexture !=null)GL11.glTexCoord2f(0, 1*currenTexture.height);
		GL11.glVertex3f( 1,  1,  1);
		if(currenTexture !=null)GL11.glTexCoord2f(1*currenTexture.width, 1*currenTexture.height);
		GL11.glVertex3f( 1, -1,  1);
		if(currenTexture !=null)GL11.glTexCoord2f(1*currenTexture.width, 0);
		GL11.glVertex3f( 1, -1, -1);
		GL11.glEnd();		
	}
	
}
