/*
 * Holds a single name string, empty until setName replaces it.
 */
package sumo.gui.detail.Elements;

public class PluginButton {
	String name = "";

	public void setName(String name) {
		this.name = name;
	}
}
