/*
 * Creates empty OpenGL textures of a given size, as colour or depth targets, and can also fill a
 * rectangle texture from a BufferedImage. The constructor allocates the GL texture at once, so a
 * GL context must be current when it runs; load allocates a fresh one from the stored width,
 * height and mode flags. Image upload runs getImagePixels, then convertImagePixels, which flips
 * the rows, reorders each ARGB int into RGBA bytes and copies them into a direct buffer. The
 * static helpers share no state and work on their own.
 */
package sumo.resource.types;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

import sumo.resource.resourceIF;
import sumo.util.Log;

/**
 * creates an empty texture.
 * if depthtexture is true, then rgbamode doesnt matter because it uses a fixed format
 */
public class Texture extends textureFile implements resourceIF
{
	public boolean isDepthTexture = false;

	public boolean rgbamode = true;

	/**
	 * defines the type of texture object (2d/1d...)
	 */
	public int texturetype = -1;

	/**
	 * A square depth texture goes to createDepthTexture2D as a GL_TEXTURE_2D depth texture. Other
	 * sizes, and colour textures, get a rectangle texture through createTexture.
	 */
	public Texture( String name, int w, int h, boolean rgba, boolean depth )
	{
		super();

		width = w;
		height = h;
		rgbamode = rgba;
		isDepthTexture = depth;

		sumo.util.Log.log( "res_texture created texture: " + name + " width:" + width + " height:" + height );
		if (w == h && depth) {
			texturetype = GL11.GL_TEXTURE_2D;
			id = createDepthTexture2D( w, h, rgba, depth );
		}
		else {
			texturetype = ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
			id = createTexture( w, h, rgba, depth );
		}
		setFilename( name );
	}

	/**
	 * Adopts a texture created elsewhere; isLoaded reports true afterwards.
	 */
	public void setID( int i )
	{
		id = i;
		loaded = true;
	}
	
	public void updateTexture()
	{
	}

	/**
	 * Each call generates a new texture name and overwrites id with it; bind then leaves that
	 * texture enabled and bound on the rectangle target.
	 */
	public void load()
	{
		sumo.util.Log.log( "creating texture " + getFilename() + " " + width + "x" + height );

		id = createTexture( width, height, rgbamode, isDepthTexture );

		bind();

		loaded = true;
	}

	public void loadFromImage( BufferedImage im )
	{
		// A fresh texture name is made on each call, and width and height come from the image
		// before upload, so the GL call and later previews use the image size.
		IntBuffer buf = BufferUtils.createIntBuffer( 1 );
		GL11.glGenTextures( buf );

		width = im.getWidth();
		height = im.getHeight();

		GL11.glBindTexture( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, buf.get( 0 ) );
		GL11.glTexParameteri( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR );
		GL11.glTexParameteri( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR );

		// Rectangle textures take any size, not just powers of two, so the image uploads at its
		// own width and height, flipped vertically first.
		GL11.glTexImage2D( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, convertImagePixels( getImagePixels( im ), width, height, true ) );

		setID( buf.get( 0 ) );
		// pixels only holds the grabbed array between getImagePixels and this upload; clearing it
		// drops the reference.
		pixels = null;
	}

	int[] pixels;

	/**
	 * Fills the pixels field with default ARGB ints, row-major with the top row first, and returns
	 * null if grabbing is interrupted or fails.
	 */
	public int[] getImagePixels( BufferedImage im )
	{
		pixels = new int[im.getHeight() * im.getWidth()];
		PixelGrabber pg = new PixelGrabber( im, 0, 0, im.getWidth(), im.getHeight(), pixels, 0, im.getWidth() );
		try
		{
			pg.grabPixels();
		}
		catch (Exception e)
		{
			System.out.println( "Pixel Grabbing interrupted!" );
			return null;
		}
		return pixels;
	}

	public static ByteBuffer convertImagePixels( int[] jpixels, int imgw, int imgh, boolean flipVertically )
	{
		if (flipVertically)
			jpixels = flipPixels( jpixels, imgw, imgh );
		byte[] bytes = convertARGBtoRGBA( jpixels );

		return allocBytes( bytes );
	}

	/*
	 * Java Graphics coordinate system is upside down compared to OpenGL (upper
	 * left hand corner vs. bottom left hand corner) so we flip the image
	 * vertically
	 */
	public static int[] flipPixels( int[] imgPixels, int imgw, int imgh )
	{
		int[] flippedPixels = null;
		if (imgPixels != null) {

			flippedPixels = new int[imgw * imgh];
			for (int y = 0; y < imgh; y++) {
				for (int x = 0; x < imgw; x++) {

					// Row y of the source becomes row imgh-1-y and x stays the same. For a 4-row
					// image, row 0 lands in row 3 and row 3 in row 0.
					flippedPixels[(imgh - y - 1) * imgw + x] = imgPixels[(y * imgw + x)];
				}
			}
		}

		return flippedPixels;
	}

	public static byte[] convertARGBtoRGBA( int[] jpixels )
	{
		if (jpixels == null) {
			return null;
		}

		byte[] bytes = new byte[jpixels.length * 4];
		int j = 0;
		int p = 0;
		int a, r, g, b;
		for (int i = 0; i < jpixels.length; i++) {
			int outPixel = 0;
			// BufferedImage BufferedImage Tuble = ARGB = 4 bytes
			p = jpixels[i]; // get pixel which is converted at int

			// Example: 0x80FF4020 gives a=0x80, r=0xFF, g=0x40, b=0x20, which are written out as
			// the bytes FF 40 20 80 in RGBA order.
			a = ((p >> 24) & 0xFF);
			r = ((p >> 16) & 0xFF);
			g = ((p >> 8) & 0xFF);
			b = ((p >> 0) & 0xFF);

			bytes[j + 0] = (byte) r;
			bytes[j + 1] = (byte) g;
			bytes[j + 2] = (byte) b;
			bytes[j + 3] = (byte) a;

			j += 4;
		}
		return bytes;
	}

	public static ByteBuffer allocBytes( byte[] bytearray )
	{
		int SIZE_BYTE = 1;

		// LWJGL uploads need a direct buffer. rewind sets the position back to 0 after put, so the
		// reader starts at the first byte.
		ByteBuffer bb = ByteBuffer.allocateDirect( bytearray.length * SIZE_BYTE ).order( ByteOrder.nativeOrder() );
		bb.put( bytearray ).rewind();

		return bb;
	}

	public static int createTexture( int width, int height, boolean rgba, boolean isDepthTexture )
	{
		// bytepp sizes the zeroed upload buffer: 4 bytes per texel for RGBA or depth, 3 for RGB.
		// Example: 640x480 RGB gives 307200 texels times 3, so 921600 bytes.
		int bytepp = 4;
		if (!rgba)
			bytepp = 3;
		if (isDepthTexture)
			bytepp = 4;

		IntBuffer buf = null;

		try
		{
			// A 4-byte native-order direct buffer holds the single texture name that glGenTextures
			// writes.
			buf = ByteBuffer.allocateDirect( 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();
			GL11.glGenTextures( buf );
			GL11.glBindTexture( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, buf.get( 0 ) );

			ByteBuffer bb = ByteBuffer.allocateDirect( width * height * bytepp );

			GL11.glTexParameteri( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR );
			GL11.glTexParameteri( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR );

			int rgbamode = GL11.GL_RGBA;
			if (!rgba)
				rgbamode = GL11.GL_RGB;

			if (isDepthTexture) {
				// Depth data is declared as floats of 4 bytes each, which matches the 4 bytes per
				// texel allocated in bb.
				GL11.glTexImage2D( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, GL14.GL_DEPTH_COMPONENT24, width, height, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, bb );
			}
			else
				GL11.glTexImage2D( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, 0, rgbamode, width, height, 0, rgbamode, GL11.GL_UNSIGNED_BYTE, bb );

			bb = ByteBuffer.allocateDirect( 1 );
		}
		catch (Exception e)
		{
			System.out.println( "mem error..." );
		}
		return buf.get( 0 );
	}
	/**
	 * Unlike createTexture, this binds GL_TEXTURE_2D and specifies the image before setting the
	 * filters. The data is declared as unsigned ints, 4 bytes per texel, matching the size of bb.
	 */
	public static int createDepthTexture2D( int width, int height, boolean rgba, boolean isDepthTexture )
	{
			int bytepp = 4;
			IntBuffer buf = null;
			System.out.println( "CREATING SHADOWMAP!!!!!!!!!" );
			
			try
			{
				buf = ByteBuffer.allocateDirect( 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();
				GL11.glGenTextures( buf );
				GL11.glBindTexture( GL11.GL_TEXTURE_2D, buf.get( 0 ) );

				ByteBuffer bb = ByteBuffer.allocateDirect( width * height * bytepp );

				GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_DEPTH_COMPONENT, width, height, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_UNSIGNED_INT, bb);

				GL11.glTexParameteri( GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR );
				GL11.glTexParameteri( GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR );
				  
				bb = ByteBuffer.allocateDirect( 1 );
			}
			catch (Exception e)
			{
				System.out.println( "mem error..." );
				e.printStackTrace();
			}
			return buf.get( 0 );
	}
	

}
