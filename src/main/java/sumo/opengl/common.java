/*
 * Static OpenGL helpers shared by the renderer. glInit resets state and sets a perspective
 * projection. The switchTo2d variants push both matrices and load a pixel-sized orthographic
 * projection, and switchTo3d pops them back, so each 2D switch must be followed by exactly one
 * switchTo3d. screenShot saves the framebuffer to an image file, and smoothStep eases values.
 */
package sumo.opengl;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.util.glu.GLU;

import sumo.project.Project;

public class common {
	

	public static boolean debugOpenGL = false;

	/**
	 * Some OpenGL specific settings
	 */
	public static void glInit(int width, int height) {
		// Every frame starts on texture unit 0 with an identity texture matrix and without the
		// rectangle texture or lighting that a layer or the loading bar left on.
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL11.glMatrixMode(GL11.GL_TEXTURE);
		GL11.glLoadIdentity();
		GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glShadeModel(GL11.GL_SMOOTH); // Smooth shading between vertex
										   // colors
		GL11.glClearDepth(999999); //Depth Buffer Setup
		GL11.glEnable(GL11.GL_DEPTH_TEST); // Enables Depth Testing
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity(); // Reset The Projection Matrix
		// The aspect ratio comes from the given size, so 640x360 gives 1.778; the near plane is
		// 0.2 and the far plane 1000.
		GLU.gluPerspective(45.0f, (float) width / (float) height, .2f, 1000f);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST); //
																		  // Really
																		  // Nice
																		  // Perspective
																		  // Calculations
	}

	/**
	 * Setup a 2D matrix
	 */
	public static void switchTo2d() {
		switchTo2d(Project.getProject().getOpenGLSsettings().getWidth(), Project
				.getProject().getOpenGLSsettings().getHeight(), false);

	}
	   
	/**
	 * Pushes the projection and modelview matrices before replacing them, so switchTo3d can
	 * restore both. The orthographic projection maps one unit to one pixel, with the origin at the
	 * bottom left and y pointing up.
	 */
	public static void switchTo2d(int width, int height,boolean ratio) {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();
		
		float r =(float) 16 / 9;
		
		if (ratio){
			r = (float)width / (float) height;
		}
		GLU.gluPerspective(45.0f,r, 0.1f, 100000.0f);
		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width, 0, height);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
	}
		
	public static void switchTo2dd() {
		switchTo2dd(Project.getProject().getOpenGLSsettings().getWidth(), Project
				.getProject().getOpenGLSsettings().getHeight());

	}
		
	/**
	 * Uses the same push pattern as switchTo2d, but gluOrtho2D gets height and then 0, which puts
	 * the origin at the top left with y pointing down.
	 */
	public static void switchTo2dd(int width, int height) {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();
		GLU.gluPerspective(45.0f, (float)16 / 9, 0.1f, 100000.0f);
		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width, height, 0);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();
	}
	
	/**
	 * Switch back from 2D to previous matrix
	 */
	public static void switchTo3d() {
		// Turns off the texturing and blending that the 2D code may have enabled and turns depth
		// testing back on; the pops assume a matching push from switchTo2d or switchTo2dd.
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPopMatrix();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPopMatrix();
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}

	public static String screenShot(String path,String filename, String format, int width, int height) {
		// Three bytes per pixel, in RGB order, so a 640x360 shot needs 691200 bytes.
		ByteBuffer fb = ByteBuffer.allocateDirect(width * height * 3);
		int[] pixels = new int[width * height];
			
		// signed bytes (0..127 per channel), doubled back to 0..254 below
		GL11.glReadPixels(0, 0, width, height, GL11.GL_RGB,
				GL11.GL_BYTE, fb);
		
		for (int i = 0; i < pixels.length; i++) {
			int bindex = i * 3;
			// Packs pixel i from bytes 3i, 3i+1 and 3i+2 into 0xRRGGBB, with red in bits 16 to 23.
			pixels[i] = (fb.get(bindex) * 2 << 16) + (fb.get(bindex + 1) * 2 << 8)
					+ (fb.get(bindex + 2) * 2 << 0);
		}	

		try {
			BufferedImage image = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, width, height, pixels, 0, width);
			
			// glReadPixels returns rows from the bottom up, so the image is flipped to put the top
			// row first.
			image = flipImage(image);
			
			// With path "shots/", filename "a" and format "png", the file becomes "shots/a.png";
			// the path must carry its own trailing separator.
			filename = path+filename+"."+format;
			
			System.out.println("screenshot: " + filename);
			ImageIO.write(image, format, new File(filename));
		} catch (Exception e) {
			// Failures are only printed, and the method still returns a name; that is the bare
			// filename if the failure came before the full name was built.
			System.out.println("ScreenShot() exception: " + e);
		}
		return filename;
	}

	public static BufferedImage flipImage(BufferedImage bi) {

		// Translating by -height and then scaling y by -1 maps row y to height - y, so with height
		// 360 row 0 moves to the bottom edge.
		AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
		tx.translate(0, -bi.getHeight());
		AffineTransformOp op = new AffineTransformOp(tx,
				AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		bi = op.filter(bi, null);
		return bi;
	}

	public static float smoothStep(float x) {
		// Computes 3x² - 2x³, which gives 0 at 0, 0.15625 at 0.25, 0.5 at 0.5 and 1 at 1, with
		// zero slope at both ends.
		return x * x * (3f - 2 * x);
	}

	public static void checkGLError(String s) {
		sumo.gui.detail.DebugDetail.checkGLError(s);
	}

	
	
}
