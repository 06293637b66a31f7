/*
 * Contract between the plugin manager, the GUI and a plugin. It covers identity and version,
 * render and init, variable lookup and replacement, the visible and minimized flags, a framebuffer
 * number, and XML save and load of both common data and plugin-specific settings. Plugin
 * implements it, and PluginManager calls setConfig before initVariables on each new instance.
 */
package sumo.plugin;

import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.gui.AbstractLine;
import sumo.gui.detail.Elements.PluginButton;

import caldaTra.Tweener;

public interface PluginIF {

	String getName();
	String getAuthor();
	float getVersion();
	void render();
	void init();
	
	void initVariables();
	
	void setValue(String title, boolean booleanvalue);	
	void setPlugKeys(String fieldname, boolean keyframed, Object keys,int mode);
	void setResource(String title, String filename, String path);
	
	void setMinimized(boolean minimized);
	boolean isMinimized();

	boolean isVisible();

	void setVisible(boolean isVisible);

	void setConfig(PluginConfig config);
	PluginConfig getConfig();

	int getID();

	void setFrameBuffer(int frameBuffer);
	int getFrameBuffer();
	Object getVariable(String title);
	
	//saves plugin data
	void save(Element root);
	void loadLineHeight(Element tween);

	void setAbstractLine(AbstractLine newline);
	AbstractLine getAbstractLine();

	//saves specific plugin settings
	void saveXML(Element root);

	void loadXML(Element root);

	String getSubTitle();

	void addPluginButton(PluginButton pluginButton);

	ArrayList<PluginButton> getPluginButtons();

	/**
	 * Swaps a registered variable for a Tweener in the plugin's variable list.
	 */
	void replaceVariable(Object old, Tweener tween);
}
