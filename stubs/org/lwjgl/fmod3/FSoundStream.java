// Stand-in for the LWJGL FMOD3 binding (org.lwjgl.fmod3.FSoundStream), which no registry offers.
// Holds the whole decoded file as float samples and a play position that follows the clock
// while playing (nothing is sent to a sound device).
package org.lwjgl.fmod3;

public class FSoundStream {
	float[] left, right;
	float rate;
	int lengthMs;
	/** channel it plays on, -1 when stopped */
	int channel = -1;
	/** position in ms at startNanos */
	int startMs;
	long startNanos;

	int timeMs() {
		if (channel < 0)
			return startMs;
		return (int) Math.min(lengthMs, startMs + (System.nanoTime() - startNanos) / 1000000L);
	}

	/** sample index of the position */
	int frame() {
		return (int) ((long) timeMs() * (long) rate / 1000L);
	}
}
