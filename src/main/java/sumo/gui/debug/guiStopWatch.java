/*
 * Measures wall-clock milliseconds from construction; stop adds the elapsed time to guiDebugData
 * under the given id and returns it.
 */
package sumo.gui.debug;

public class guiStopWatch {
	long start = 0;
	int type = 0;
	public guiStopWatch(int which) {
	    type = which;
	    start = System.currentTimeMillis();
	}
	public int stop() {
		int i = (int) (System.currentTimeMillis()-start);
		guiDebugData.setData(type, i);
		return i;
	}

}
