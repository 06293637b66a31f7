/*
 * Counts nextFrame calls. Each time more than 1000 Sys.getTime units have passed, it publishes the
 * count to fps and starts a new window.
 */
package sumo.util;

import org.lwjgl.Sys;

public class FPSCounter {
	public int fps=0;
	int frames=0;
	long start=0;
	boolean printOutput=false;
	public void setOutput(boolean out){
		printOutput=out;
	}
	public FPSCounter(){
		start=Sys.getTime();
	}
	public void nextFrame(){
		frames++;
		if(Sys.getTime()>start+1000){
			fps=frames;
			frames=1;
			start=Sys.getTime();
			if(printOutput)System.out.println(fps+" fps");
		}
	}
	
}
