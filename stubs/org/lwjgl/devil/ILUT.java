// Stand-in for the LWJGL DevIL binding (org.lwjgl.devil.ILUT), which no registry offers.
// The caller uploads the pixels to OpenGL itself, so there is no renderer to set up: OpenGL is accepted.
package org.lwjgl.devil;

public class ILUT {
	public static final int ILUT_OPENGL = 1;

	public static void create() {
	}

	public static boolean ilutRenderer(int renderer) {
		return renderer == ILUT_OPENGL;
	}
}
