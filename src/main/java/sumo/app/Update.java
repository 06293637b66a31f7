/*
 * Entry point that passes its command-line arguments straight to a new Updater.
 */
package sumo.app;

import sumo.app.updater.Updater;

public class Update {
	
	public static void main(String[] args) {
		new Updater(args);
	}

}
