// Stand-in for the LWJGL DevIL binding (org.lwjgl.devil.ILU), which no registry offers.
// Instead of the native ILU library it flips the rows of the image held by the IL stand-in.
package org.lwjgl.devil;

public class ILU {
	public static void create() {
	}

	/** Reverses the row order of the bound image (bottom row first). */
	public static void iluFlipImage() {
		IL.Image img = IL.bound;
		int row = img.width * 4;
		byte[] f = new byte[img.rgba.length];
		for (int y = 0; y < img.height; y++)
			System.arraycopy(img.rgba, y * row, f, (img.height - 1 - y) * row, row);
		img.rgba = f;
	}
}
