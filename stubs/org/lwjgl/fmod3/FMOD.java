// Stand-in for the LWJGL FMOD3 binding (org.lwjgl.fmod3.FMOD), which no registry offers.
// There is no native FMOD library to load: create() does nothing and error codes are those of the FSound stand-in.
package org.lwjgl.fmod3;

public class FMOD {
	public static void create() throws FMODException {
	}

	public static String FMOD_ErrorString(int error) {
		return error == FSound.ERROR_FILE ? "file could not be opened or decoded" : "no error";
	}
}
