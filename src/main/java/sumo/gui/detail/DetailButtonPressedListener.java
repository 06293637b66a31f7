/*
 * Callback that a DetailButton invokes when pressed, as DebugDetail registers.
 */
package sumo.gui.detail;

public interface DetailButtonPressedListener {
	public void pressed();
}
