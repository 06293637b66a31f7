/*
 * Collects paint timings per component in static arrays indexed by the STOP_ ids.
 * guiStopWatch.stop fills them through setData, and DebugGUIDetail displays them. reset clears
 * only the overall repaint totals, leaving the per-id arrays, and then refreshes that table.
 */
package sumo.gui.debug;

import sumo.gui.detail.DebugGUIDetail;

public class guiDebugData {
	public static boolean debug = true;
	public static int numRepaints=0;
	public static int repaintsMS=0;
	
	public static final int STOP_UNKNOWN = 0;
	public static final int STOP_BASICLINE = 1;
	public static final int STOP_GUIFLOAT = 2;
	public static int STOP_GUIRESOURCE = 3;
	public static int STOP_KEYFRAMEPANEL = 4;
	public static int STOP_TIMECONTROLPANEL = 5;
	public static int STOP_TIMINGPANEL = 6;
	public static int STOP_SCROLLPANEL = 7;
	public static int STOP_BUTTON = 8;
	public static int STOP_SCENESELECT = 9;
	public static int STOP_STATUSBAR = 10;



	/**
	 * These hold accumulated milliseconds and call counts per id, so any id passed to setData must
	 * be below 15.
	 */
	public static int[] data = new int[15];
	public static int[] dataNum = new int[15];
	public static String[] title = {
		"unknown",
		"basic line",
		"guifloat",
		"guiresource",
		"keyframepanel",
		"timecontrolp",
		"timingp",
		"scrollp",
		"button",
		"sceneselect",
		"statusbar",
		"","","","","","","","","","","","","","","","","","","",""};

	
	
	public static void reset() {
		if (!debug) return;
		numRepaints=0;
		repaintsMS=0;
		DebugGUIDetail.refresh();
	}
	public static void setData(int which, int ms) {
		data[which]+=ms;
		dataNum[which]++;
		repaintsMS+=ms;
	}

}
