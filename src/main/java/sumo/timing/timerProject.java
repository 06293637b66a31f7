package sumo.timing;

import caldaTra.timer.TimerIF;
import sumo.project.Project;

/**
 * Whichever timer the project has now, so Tweeners given this one follow a switch of project timing.
 */
public class timerProject implements TimerIF{
	public void setTime(float f) { Project.getProject().getTimer().setTime(f); }
	public float getTime() { return Project.getProject().getTime(); }
	public void play() { Project.getProject().getTimer().play(); }
	public void pause() { Project.getProject().getTimer().pause(); }
	public void setPlayRange(float inpoint, float outpoint) { Project.getProject().getTimer().setPlayRange(inpoint, outpoint); }
	public boolean isPlaying() { return Project.getProject().getTimer().isPlaying(); }
	public String getTitle() { return Project.getProject().getTimer().getTitle(); }
}
