/*
 * Entry point that runs the whole update from the Updater constructor.
 */
package sumo.app.updater;

public class Update {

	public static void main(String[] args) {
		new Updater(args);
	}

}
