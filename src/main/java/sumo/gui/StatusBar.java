/*
 * Draws a one-line status strip with a message on the left and the frame rate and heap use on the
 * right. setFPS and setText store their value and request a repaint. While guiDebugData.debug is
 * on, each paint is timed under the status bar's stopwatch id.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;

public class StatusBar extends JPanel{
	private int fps = 0;
	private String mem= "";
	private String text= "";
	guiStopWatch watch = null;
	public StatusBar(){
		
	}
	public void paint(Graphics g){
		if (guiDebugData.debug) {watch = new guiStopWatch(guiDebugData.STOP_STATUSBAR);}
		g.setFont(Settings.font);
		//box
		g.setColor(Settings.lineTitleColor);
		g.fillRect(-3, 0, this.getWidth(), this.getHeight());
		//text
		g.setColor(Color.white);
		g.drawString(text, 20, (this.getHeight()/2)-1);
		//fps
		g.drawString(fps + " fps", this.getWidth()-60, (this.getHeight()/2)-1);
		//mem
		g.drawString(mem + " mb", this.getWidth()-160, (this.getHeight()/2)-1);
		
		if (guiDebugData.debug) {watch.stop();}
	}
	public void setFPS(int fps2) {
		this.fps = fps2;
		// Shows used over total heap in whole megabytes: 256 MB total with 100 MB free gives "156
		// / 256". The figure is refreshed only when setFPS is called.
		mem = String.valueOf((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024/1024) + " / " + String.valueOf(Runtime.getRuntime().totalMemory()/1024/1024);
		repaint();
	}
	public void setText(String text) {
		this.text = text;
		repaint();
	}
}
