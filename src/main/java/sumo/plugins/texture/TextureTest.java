/*
 * Draws the chosen image stretched over the whole viewport. init gives the image slot a
 * textureFile resource, and render binds it on texture unit 0 with the rectangle target enabled,
 * then draws a single quad in 2D mode.
 */
package sumo.plugins.texture;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.w3c.dom.Element;

import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class TextureTest extends Plugin {

	public KeyframedResource image;
	public KeyframedFloat size;
	
	@Override
	public void init() {
		image.setResource(new textureFile());
	}
	
	@Override
	public void render() {
		// Returns before any GL state is touched when no image is set.
		if (image.getResource()==null) return;
		// rectangle texture target, texture coordinates are in pixels
		GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		// Unit 0 is made active first so the bind lands on it.
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		((textureFile)image.getResource()).bind();
		renderFullscreen();
		// Turns the rectangle target off again so it stays off for whatever draws next.
		GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
	}

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public float getVersion() {
		return 0;
	}
	
	/**
	 * Draws between switchTo2d and switchTo3d, covering 0..width by 0..height of the project's
	 * OpenGL settings.
	 */
	public void renderFullscreen() {
		common.switchTo2d();
		
		int y2=Project.getProject().getOpenGLSsettings().getHeight();
		int y1=0;
		
		// With the default modulate texture mode, white leaves the texels unchanged.
		GL11.glColor4f(1f, 1f, 1f, 1f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0f, 0f); GL11.glVertex2f(0f, y1);
		// Rectangle textures take pixel coordinates, so the corners use the texture's width and
		// height instead of 1. For example, a 640x480 image maps texel (640,480) to the viewport's
		// (width, height).
		GL11.glTexCoord2f(0f,1f*((textureFile)image.getResource()).height); GL11.glVertex2f(0f, y2);
		GL11.glTexCoord2f(1f*((textureFile)image.getResource()).width,1f*((textureFile)image.getResource()).height); GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), y2);
		GL11.glTexCoord2f(1f*((textureFile)image.getResource()).width,0f); GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), y1);
		GL11.glEnd();
		
		common.switchTo3d();
	}

	@Override
	public void saveXML(Element root) {
		
	}

	@Override
	public void loadXML(Element root) {
		
	}
}
