/*
 * Collects the picture entries of a jar file into a list and draws the current image resource
 * stretched over the whole screen. init sets imageIndex to 0, gives currentImage a textureFile,
 * then scans a fixed jar path for entries. Each render binds that texture, draws the fullscreen
 * quad and disables texturing again.
 */
package sumo.plugins.steam;

import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedInt;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;

/**
 * this class collects the pictures in a jar and can show the current one fullscreen
 *
 */
public class SlideShow extends Plugin {
	
	public KeyframedFloat imageJar;
	
	/**
	 * Filled only by init, in the order the jar enumerates its entries.
	 */
	public Vector<JarEntry> images = new Vector<JarEntry>();
	public KeyframedResource currentImage;
	public KeyframedInt imageIndex;
	
	@Override
	public String getAuthor() {
		return "quill";
	}

	@Override
	public float getVersion() {
		return 0.1f;
	}

	@Override
	public void init() {
		imageIndex.setValue(0);
		currentImage.setResource(new textureFile());
		String jar = "D:\\temp\\images.jar";
		try {
			JarFile jf = new JarFile(jar);
			Enumeration<JarEntry> e = jf.entries();
			while(e.hasMoreElements())
			{ 
				JarEntry je = e.nextElement();
				// The match is on substrings, so any entry whose path contains MANIFEST or
				// Thumbs.db is skipped, not just the exact files.
				if(!je.isDirectory() && !je.getName().contains("MANIFEST") && !je.getName().contains("Thumbs.db")) {			
					images.add(je);
				}
			}
		} 
		catch(Exception e) {
			// Failure to open or read the jar is only printed, leaving images with whatever
			// entries were added before it.
			System.out.println(e);
		}
	}

	@Override
	public void loadXML(Element root) {
		
	}

	@Override
	public void render() {
		((textureFile)currentImage.getResource()).bind();
		renderFullscreen();
		textureFile.disable();
	}

	@Override
	public void saveXML(Element root) {
		
	}
	
	/**
	 * Switches to 2D, draws one quad from the screen's corner (0,0) to (width,height) in the
	 * project settings, then returns to 3D.
	 */
	public void renderFullscreen() {
		
		common.switchTo2d();
		
		int y1 = 0;
		int y2 = Project.getProject().getOpenGLSsettings().getHeight();
		GL11.glColor4f(1, 1, 1, 1.0f);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(0, y1);
		// The far texture coordinates are the texture's own width and height, so the quad maps
		// from texel 0 to the full image size on each axis.
		GL11.glTexCoord2f(0, 1*((textureFile)currentImage.getResource()).height);
		GL11.glVertex2f(0, y2);
		GL11.glTexCoord2f(1* ((textureFile)currentImage.getResource()).width, 1* ((textureFile)currentImage.getResource()).height);
		GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), y2);
		GL11.glTexCoord2f(1* ((textureFile)currentImage.getResource()).width, 0);
		GL11.glVertex2f(Project.getProject().getOpenGLSsettings().getWidth(), y1);
		GL11.glEnd();
		
		common.switchTo3d();
		
	}

}
