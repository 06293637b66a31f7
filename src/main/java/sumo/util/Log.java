/*
 * Static console logging helpers. log prefixes messages with an underscore, and error with a
 * message also shows the exception in a dialog.
 */
package sumo.util;

import sumo.gui.dialogs.exceptionDialog;

public class Log {
	public static void log(String s){
		System.out.println("_"+s);
	}
	public static void error(Exception e){
		e.printStackTrace();
	}
	public static void error(String s,Exception e){
		System.out.println(s);
		new exceptionDialog(e);
		
		e.printStackTrace();		
	}
	public static void logError(String s){
		System.out.println(s);
		
	}
}
