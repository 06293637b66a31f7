/*
 * Software clock used when there is no audio. While playing, time is the elapsed time since play
 * scaled by 1/1000, plus the offset diff.
 */
package sumo.timing;

import org.lwjgl.Sys;
import org.w3c.dom.Element;

import caldaTra.timer.TimerIF;

public class timerGUI implements TimerIF{
	float currentTime=0;
	long startTime=0;
	boolean playing=false;
	float diff=0;
	public float getTime() {
		if(playing){
			currentTime=((Sys.getTime()-startTime)/1000f);
		}
		return (currentTime+diff);
	}
	public void setPlayRange(float start, float end) {}
	public void setTime(float time) {
		if(time<0)time=0;
		startTime=Sys.getTime();
		diff=time;
	}
	public void pause() {
		// Folds the elapsed time into diff, so a later play resumes from that point. Playing from
		// 2 for 3 seconds stores 5.
		diff=getTime();
		currentTime=0;
		playing=false;
	}
	public void play() {
		startTime=Sys.getTime();		
		playing=true;		
	}
	public boolean isPlaying() {
		return playing;
	}
	public String getTitle() {
		return "default timing";
	}
	public void saveXML(Element root) {
		
	}
}
