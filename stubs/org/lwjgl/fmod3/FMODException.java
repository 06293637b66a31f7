// Stand-in for the LWJGL FMOD3 binding (org.lwjgl.fmod3.FMODException), which no registry offers.
// Declared by FMOD.create() of the stand-in, which never fails.
package org.lwjgl.fmod3;

public class FMODException extends Exception {
}
