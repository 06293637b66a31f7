/*
 * Draws the time ruler above the key rows. It fills a background, shades a yellow band for each
 * registered time area, and puts a tick and label at each whole time unit from 0 to the project
 * length that falls inside the panel, followed by the current-time cursor and its icon. A
 * left-button drag scrubs the project time to the pointer and repaints the GL view and the
 * ScenePanel's timings. A right-button drag only sets isDragged, which freezes the stored mouse
 * position until release. setScenePanel must be called before any paint or drag, because both use
 * sp.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.math.vec2f;
import sumo.math.vec2i;
import sumo.project.Project;

/**
 * the top timingline in the keyframe panel 
 */
public class TimingPanel extends JPanel{
	ScenePanel sp;
	private ArrayList<vec2f> timeAreas = new ArrayList<vec2f>();
	/**
	 * The drag handler picks its behaviour from this button, recorded at press time.
	 */
	private int currentMouseButton = -1;
	vec2i mousePos = new vec2i();
	boolean isDragged = false;
	private boolean mouseOver = false;
	public TimingPanel(){
		
		addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				
				repaint();
			}

			

			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				repaint();
			}

			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				repaint();
			}

			public void mousePressed(MouseEvent e) {
				currentMouseButton = e.getButton();
			}

			public void mouseReleased(MouseEvent e) {
				if(isDragged)isDragged=false;
				if(currentMouseButton == MouseEvent.BUTTON3) {
					
				}
				// Every release repaints timings with true, while scrubbing during a drag passes
				// false.
				sp.repaintTimings(true);
				repaint();
			}
			
		});
		
		addMouseMotionListener(new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				if(currentMouseButton == MouseEvent.BUTTON1){
					Project.getProject().setTime(sp.getTimeFromPixelScreen(e.getX()));
					  guitest.glPanel.repaint();
					  sp.repaintTimings(false);
					  repaint();
				}
				else if(currentMouseButton == MouseEvent.BUTTON3){
					
					isDragged = true;
				}
			}

			public void mouseMoved(MouseEvent e) {
				if(!isDragged){
					mousePos.set(e.getX(), e.getY());
					repaint();
				}
			}
			
		});
		
	}
	guiStopWatch watch = null;
	@Override
	public void paint(Graphics gd) {
		if(guiDebugData.debug)
		  watch = new guiStopWatch(guiDebugData.STOP_TIMINGPANEL);
		gd.setFont(Settings.smallfont);
		gd.setColor(Settings.lineBackground);
		gd.fillRect(0, 0, gd.getClipBounds().width, gd.getClipBounds().height);
		
		gd.setColor(Color.yellow);
		for(vec2f ta:timeAreas){
			// Each area's x is its start time and y its end time. The band width is the pixel
			// distance between them.
			gd.fillRect(sp.getTimeInPixelsScreen(ta.getX()),0,sp.getTimeInPixelsScreen(ta.getY())-sp.getTimeInPixelsScreen(ta.getX()),getHeight());
		}
		
		gd.setColor(Settings.borderColor);
		int x=0;
		// The loop covers 0 to the length inclusive, so a length of 10 gives 11 candidates. Ticks
		// at x<=0 or at or beyond the width are skipped.
		for(int i=0;i<=Project.getProject().getLength();i++){
			x = sp.getTimeInPixelsScreen(i);
			if(x>0 && x <getWidth()){
			// The tick runs down to half the clip height minus 3, and its label sits just below,
			// shifted 3 pixels left.
			gd.drawLine(x, 0, x, gd.getClipBounds().height/2-3);
			gd.drawString(""+i, x - 3, gd.getClipBounds().height/2+9);
			}
		}		
		gd.setColor(Settings.timing_cursor);
		x =sp.getTimeInPixelsScreen(Project.getProject().getTime());
  	gd.drawLine(x, 0, x, getHeight());
		Icons.drawIcon(gd, Icons.ICON_TIME_CURSOR, x-11, -4);
		paintComponents(gd);

	  if(Project.getProject().debugGUI){
  		gd.setFont(Settings.smallfont);
  		gd.setColor(Color.blue);
  		gd.drawString(getClass().getName(),10,15);
  	}
	  
		if(guiDebugData.debug)
		  watch.stop();
		
	}

	public void setScenePanel(ScenePanel scenePanel) {
		sp = scenePanel;
		
	}
	public void clearTimeAreas(){
		timeAreas.clear();
	}
	public void addTimeArea(vec2f area){
		timeAreas.add(area);
	}
	
}
