/*
 * Texture resource loaded from an image file through DevilImage and bound on the rectangle texture
 * target. load stores the GL id and copies the image size from DevilImage's static width and
 * height, which the preview then uses as texture coordinates. id stays -1 until a texture exists,
 * and both isValid and bind test for that. reload clears this flag and, through the project's
 * resource manager, every other resource's loaded flag.
 */
package sumo.resource.types;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import sumo.gui.Icons;
import sumo.opengl.FBOManager;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.util.DevilImage;
import sumo.util.Log;
import sumo.util.stopwatch;

/**
 * creates an image filetexture
 */
public class textureFile extends resource implements resourceIF
{
	public int id = -1;

	public static String typedescr = "texture";

	boolean loaded = false;

	public int width;

	public int height;

	public int getIcon()
	{
		return Icons.RESOURCE_IMAGE;
	}

	public String getTypeDescr()
	{
		return typedescr;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public static void enable()
	{
		GL11.glEnable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB );
	}

	/**
	 * Unbinds before disabling, so later texturing on this target starts with no texture bound.
	 */
	public static void disable()
	{
		GL11.glBindTexture( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0 );
		GL11.glDisable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB );
	}

	public boolean isValid()
	{
		if (id != -1) {
			return true;
		}
		else {
			return false;
		}
	}

	public void bind()
	{
		if (id != -1) {
			GL11.glEnable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB );
			GL11.glBindTexture( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, getID() );
		}
	}

	public String getInfo()
	{
		return width + "x" + height + " glid:" + getID();
	}

	public void reload()
	{
		Project.getProject().getResourceManager().setAllLoaded( false );
		loaded = false;
	}

	public void load()
	{
		stopwatch stop = new stopwatch( "loaded texture: " + filename + " " );

		Log.log( "loading resource texture...: " + path + " -- " + filename );
		try
		{
			try
			{
				// width and height come from DevilImage's static fields right after this call, so
				// they describe this image only if read before another image is loaded.
				id = DevilImage.loadTexture( path, filename, true );
				width = DevilImage.width;
				height = DevilImage.height;
				System.out.println( width + "x" + height + "!!!!!!!" );
			}
			catch (Exception e)
			{
				Log.log( "loadtexture " + e );
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			Log.error( e );
		}

		// Set even when loading throws, which leaves id at its previous value and the resource
		// counted as loaded.
		loaded = true;

		stop.stop();
	}

	public int getID()
	{
		return id;
	}

	public void renderPreview()
	{
		// the framebuffers' first bind leaves their size as viewport until a layer renders
		FBOManager.glViewport();
		GL11.glClearColor( 0.5f, 0.5f, 0.5f, 1.0f );
		GL11.glClear( GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );
		GL11.glLoadIdentity();
		// Rectangle textures use texel coordinates, so the quad maps 0..width by 0..height rather
		// than 0..1.
		float texTop = height;
		float texBottom = 0;

		float x = 0;
		float y = 0;
		float w = width;
		float h = height;

		while (w > 1 || h > 1)
		{
			w *= 0.9f;
			h *= 0.9f;

		}
		w = 1;
		h = 1;

		GL11.glLoadIdentity();

		GL11.glDisable( GL11.GL_CULL_FACE );
		GL11.glDisable( GL11.GL_COLOR_MATERIAL );
		GL11.glDisable( GL11.GL_LIGHTING );
		GL11.glDisable( GL11.GL_BLEND );
		GL11.glDisable( GL11.GL_DEPTH_TEST );
		GL11.glClear( GL11.GL_DEPTH_BUFFER_BIT );

		GL11.glEnable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB );

		GL13.glActiveTexture( GL13.GL_TEXTURE0 );

		bind();
		GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );

		// The quad spans -0.5..0.5 in both axes at z = -1, and its top edge samples row texTop =
		// height.
		GL11.glTranslatef( 0, 0, -1 );
		GL11.glBegin( GL11.GL_QUADS );

		GL11.glColor4f( 1, 1, 1, 1 );

		GL11.glTexCoord2f( 0, texTop );
		GL11.glVertex2f( x - w / 2f, -1 * y + h / 2f );

		GL11.glTexCoord2f( 0, texBottom );
		GL11.glVertex2f( x - w / 2f, -1 * y - h / 2f );

		GL11.glTexCoord2f( 1 * width, texBottom );
		GL11.glVertex2f( x + w / 2f, -1 * y - h / 2f );

		GL11.glTexCoord2f( 1 * width, texTop );
		GL11.glVertex2f( x + w / 2f, -1 * y + h / 2f );

		GL11.glEnd();

		GL13.glActiveTexture( GL13.GL_TEXTURE0 );

		GL11.glDisable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB );
	}
}
