/*
 * Contract for detail views, covering their component, disposal and windowed state.
 */
package sumo.gui.detail;

import java.awt.Component;

public interface DetailIF {
	public Component getJPanel();
	public void dispose();
	public void setIsWindowed(boolean windowed);
	public boolean isWindowed();
}
