// Stand-in for the LWJGL FMOD3 binding (the DSP unit handle), which no registry offers.
// The only unit is the FFT unit of the FSound stand-in; it records whether it is active.
package org.lwjgl.fmod3;

public class FSoundDSPUnit {
	boolean active;
}
