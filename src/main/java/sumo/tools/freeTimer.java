package sumo.tools;

import org.lwjgl.Sys;

/**
 * A clock of its own, started at construction; starttime is in Sys.getTime() ticks.
 */
public class freeTimer {

	public long starttime;

	public freeTimer() {
		reset();
	}

	public void reset() {
		starttime = Sys.getTime();
	}

	/**
	 * Seconds since starttime.
	 */
	public float getTime() {
		return (float) (Sys.getTime() - starttime) / Sys.getTimerResolution();
	}
}
