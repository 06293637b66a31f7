/*
 * Clears the colour and depth buffers to black each frame and draws the current audio spectrum
 * from timerFMOD.spectrum as one white line strip.
 */
package sumo.plugins.FmodFFT;

import java.util.ArrayList;

import static org.lwjgl.opengl.GL11.*;
import org.w3c.dom.Element;

import sumo.plugin.Plugin;
import sumo.timing.timerFMOD;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;

public class FmodFFT extends Plugin{


	public void render() {
	    glClearColor(0,0,0,0);
		glClear(GL_DEPTH_BUFFER_BIT | GL_COLOR_BUFFER_BIT);
        glClear(GL_DEPTH_BUFFER_BIT | GL_COLOR_BUFFER_BIT);
		glLoadIdentity();
		// Moves the strip half a unit left and two units into the view, so it starts near the left
		// side.
		glTranslatef(-0.5f,0,-2);
		float x = 0;
		glColor3f(1,1,1);
		glBegin(GL_LINE_STRIP);
		
		Tweener tw = new Tweener(new Cubic());
		
		// With no spectrum yet, glBegin and glEnd still pair up but no vertex is drawn.
		if (timerFMOD.spectrum!=null){
			// Uses the buffer's capacity as the bin count; each bin is one vertex whose height is
			// its value, 0.003 apart in x, so 256 bins span 0.765 units.
			for (int i=0;i<timerFMOD.spectrum.capacity();i++){
				glVertex3f(x,timerFMOD.spectrum.get(i),0);
				x+=0.003f;
			}
			
			System.out.println(timerFMOD.spectrum.capacity() +"capa");
		}
		glEnd();
		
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
	public void init() {
		
		
	}

	@Override
	public void loadXML(Element arg0) {
		
	}

	@Override
	public void saveXML(Element arg0) {
		
	}
	
	
	
	

}
