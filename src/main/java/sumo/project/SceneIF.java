/*
 * Defines the operations a scene must offer to the project: managing and selecting plugin layers,
 * rendering, time areas, a color, and writing layers and timing into a scene XML element;
 * Project.saveScenes skips scenes whose getNumLayers is 0.
 */
package sumo.project;

import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.gui.AbstractLine;
import sumo.math.vec2f;
import sumo.plugin.PluginIF;

import caldaTra.KeyFloat;

public interface SceneIF {

	// layers
	public void addLayer(PluginIF plugin);
	public ArrayList<AbstractLine> getAllLines();

	public void removeSelectedLayer();
	
	public void render();
	
	// time
	public void clearTimeAreas();
	public void addTimeArea(vec2f point);
	
	// select
	public void selectPreviousLayer();
	public void selectNextLayer();
	public int getNumLayers();
	
	// color
	public void setColor(int color);
	public int getColor();
	
	// IO
	public void save(Element xmlScene);
	public void saveTiming(Element xmlScene);
	public void loadTiming(Element el);
	public ArrayList<KeyFloat> getAllVisibleKeys();
	
}
