/*
 * Clears the colour buffer to transparent black and the depth buffer each frame; it keeps no
 * settings, so init, loadXML and saveXML do nothing.
 */
package sumo.plugins.clearscreen;

import java.util.ArrayList;

import static org.lwjgl.opengl.GL11.*;
import org.w3c.dom.Element;

import sumo.plugin.Plugin;

public class ClearScreen extends Plugin{


	public void render() {
	    glClearColor(0,0,0,0);
		glClear(GL_DEPTH_BUFFER_BIT | GL_COLOR_BUFFER_BIT);
	
	}

	
	ArrayList<Float> levels = new ArrayList<Float>();
	
	

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public String getName() {
		return "clearscreen";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void init() {}

	@Override
	public void loadXML(Element arg0) {
		
	}

	@Override
	public void saveXML(Element arg0) {
		
	}
	
}
