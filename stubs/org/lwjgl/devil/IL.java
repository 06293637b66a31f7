// Stand-in for the LWJGL DevIL binding (org.lwjgl.devil.IL), which no registry offers.
// Instead of the native DevIL library it decodes images with javax.imageio into 8-bit RGBA,
// top row first, and keeps them in a small map of image names.
package org.lwjgl.devil;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class IL {
	public static final int IL_RGBA = 1;
	public static final int IL_BYTE = 2;
	public static final int IL_IMAGE_WIDTH = 3;
	public static final int IL_IMAGE_HEIGHT = 4;

	/** Decoded image: w*h*4 bytes RGBA, row by row. */
	static class Image {
		int width, height;
		byte[] rgba = new byte[0];
	}

	static HashMap<Integer, Image> images = new HashMap<Integer, Image>();
	static int lastName = 0;
	static Image bound = new Image();

	public static void create() {
	}

	public static void ilGenImages(IntBuffer names) {
		for (int i = names.position(); i < names.limit(); i++) {
			images.put(++lastName, new Image());
			names.put(i, lastName);
		}
	}

	public static void ilBindImage(int name) {
		if (!images.containsKey(name))
			images.put(name, new Image());
		bound = images.get(name);
	}

	public static void ilDeleteImages(IntBuffer names) {
		for (int i = names.position(); i < names.limit(); i++)
			images.remove(names.get(i));
	}

	/** Decodes the file into the bound image; false when it can't be read. */
	public static boolean ilLoadImage(String file) {
		BufferedImage img;
		try {
			img = ImageIO.read(new File(file));
		} catch (Exception e) {
			return false;
		}
		if (img == null)
			return false;
		int w = img.getWidth(), h = img.getHeight();
		byte[] d = new byte[w * h * 4];
		Raster r = img.getRaster();
		// grey images are read from their samples: getRGB would treat them as linear grey and brighten them
		boolean grey = img.getColorModel().getColorSpace().getType() == ColorSpace.TYPE_GRAY && r.getNumBands() <= 2;
		int max = (1 << r.getSampleModel().getSampleSize(0)) - 1;
		int[] argbs = grey ? null : img.getRGB(0, 0, w, h, null, 0, w);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = (y * w + x) * 4;
				int argb;
				if (grey) {
					int v = r.getSample(x, y, 0) * 255 / max;
					int a = r.getNumBands() == 2 ? r.getSample(x, y, 1) * 255 / max : 255;
					argb = a << 24 | v << 16 | v << 8 | v;
				} else
					argb = argbs[y * w + x];
				d[i] = (byte) (argb >> 16);
				d[i + 1] = (byte) (argb >> 8);
				d[i + 2] = (byte) argb;
				d[i + 3] = (byte) (argb >>> 24);
			}
		bound.width = w;
		bound.height = h;
		bound.rgba = d;
		return true;
	}

	/** Images are always held as RGBA bytes, so there is nothing to convert. */
	public static boolean ilConvertImage(int format, int type) {
		return format == IL_RGBA && type == IL_BYTE;
	}

	public static int ilGetInteger(int mode) {
		if (mode == IL_IMAGE_WIDTH)
			return bound.width;
		if (mode == IL_IMAGE_HEIGHT)
			return bound.height;
		return 0;
	}

	/** The bound image's pixels in a direct buffer at position 0. */
	public static ByteBuffer ilGetData() {
		ByteBuffer b = ByteBuffer.allocateDirect(bound.rgba.length);
		b.put(bound.rgba).flip();
		return b;
	}

	/** Copies a w*h RGBA block from (x,y) of the bound image into data (depth is one). */
	public static void ilCopyPixels(int x, int y, int z, int w, int h, int depth, int format, int type, ByteBuffer data) {
		for (int row = 0; row < h; row++)
			for (int col = 0; col < w; col++)
				for (int c = 0; c < 4; c++) {
					int sx = x + col, sy = y + row;
					byte v = sx < bound.width && sy < bound.height ? bound.rgba[(sy * bound.width + sx) * 4 + c] : 0;
					data.put(data.position() + (row * w + col) * 4 + c, v);
				}
	}
}
