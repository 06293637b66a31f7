/*
 * Callback run on the watcher thread when a watched file changes.
 */
package sumo.util;

public interface FileChangeListener {
	public void fileChanged();
}
