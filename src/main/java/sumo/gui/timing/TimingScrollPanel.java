/*
 * Horizontal scroll bar for the timeline. paint sizes the thumb as the share of the project length
 * that fits in the ScenePanel's timing width, and places it at startValue, the scrolled-to
 * fraction of the length. A drag shifts startValue by the pointer's travel as a fraction of the
 * panel width, measured from the x last seen by mouseMoved. The result is published as
 * scrollOffsetTime in time units. centerCursor sets the same pair so that the current time sits
 * mid-view.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.project.Project;

public class TimingScrollPanel extends JPanel {
  private ScenePanel scenePanel;
  private float value = 0;
  private float startValue = 0;
  private int mouseStartX = 0;
  /**
   * Holds startValue at the first drag event and serves as the fixed base for the whole drag. 0
   * means no base yet, and release resets it to 0.
   */
  private float oldvalue = 0;
  private boolean mouseDragging = false;
  private boolean mouseOver = false;
  private float barWidth= 0;
  public float scrollOffsetTime = 0;
 
  
  
  @Override
	public void setBounds(int x, int y, int w, int h){
  	super.setBounds(x,y,w,h);
	}
  
  public TimingScrollPanel(ScenePanel sp){
  	scenePanel = sp;
  	
  	setLayout(null);
  	// Starts at the origin with a size of 103 by 16 until a layout sets new bounds.
  	setBounds(new Rectangle(103,16));
  	addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				
				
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
				
			}

			public void mouseReleased(MouseEvent e) {
				mouseOver = false;
				mouseDragging= false;
				oldvalue = 0;
			}
  		
  	});
		addMouseMotionListener(new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
					mouseDragging = true;
					if(oldvalue==0)oldvalue=startValue;
					// Because mouseMoved does not fire during a drag, mouseStartX is the press
					// position. With width 200, press x 50, pointer at 90 and base 0.1, the result
					// is 0.1-(50-90)/200 = 0.3.
					startValue = oldvalue - (mouseStartX-e.getX())/(float)getWidth();  
					guitest.setStatus(value+"");
					// For example, a fraction of 0.3 of a length of 20 gives an offset of 6 time
					// units.
					scrollOffsetTime = startValue * Project.getProject().getLength();
					scenePanel.repaintTimings(true);
					mouseOver = true;
					repaint();
			}

			public void mouseMoved(MouseEvent e) {
				// Records the pointer x that the next drag measures its travel from.
				mouseStartX = e.getX();
			}
  		
  	});
  }
  guiStopWatch watch = null;
	@Override
	public void paint(Graphics g) {
		if(guiDebugData.debug)
		  watch = new guiStopWatch(guiDebugData.STOP_SCROLLPANEL);
		
  	// The visible share is timing width over the full length in pixels. For example, 500/2000 =
  	// 0.25 gives a thumb a quarter of the track wide.
  	barWidth = ((float)scenePanel.getTimingWidth())/scenePanel.getTimeInPixel(Project.getProject().getLength());
  	value = barWidth;
  	g.setColor(Settings.windowBackground);

		g.fillRect(0, 0, getWidth(), getHeight());
		Graphics2D gd = (Graphics2D)g;
		gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		gd.setColor(Settings.pluginTitleBackground);
		gd.fillRoundRect(0, 0, getWidth()-1, getHeight()-1, 7, 7);
  	// The thumb's width uses the width minus 10 and its start uses the width minus 5, both inset
  	// from a 2-pixel left margin.
  	int valuePixel = (int)((getWidth()-10)*value);
  	int valueStartPixel = 2;
  	valueStartPixel = 2 + (int) ((getWidth()-5)*startValue);
  	gd.setColor(Settings.mainColor1);
  	gd.fillRoundRect(valueStartPixel, 2, valuePixel, getHeight()-5, 5, 5);
  	if(mouseOver){
  		gd.setColor(Settings.lineBackground);
  	}
  	gd.setColor(Settings.pluginTitleBackground);
  	gd.drawRoundRect(0, 0, getWidth()-1, getHeight()-2, 7, 7);
  	
  	if(Project.getProject().debugGUI){
  		gd.setColor(Color.blue);
  		gd.drawString(this.getClass().getName(),10,12);
  	}
  	
  	
		if(guiDebugData.debug)
		  watch.stop();
		
	}

	public void centerCursor() {
		// Subtracts half of the time at pixel getTimingWidth from the current time and divides by
		// the length. With time 10, half-span 2 and length 20, this gives (10-2)/20 = 0.4.
		startValue = (Project.getProject().getTime() - scenePanel.getTimeFromPixel(scenePanel.getTimingWidth())/2f)/Project.getProject().getLength();
		scrollOffsetTime = startValue * Project.getProject().getLength();
		repaint();
		scenePanel.repaintTimings();
		System.out.println("centercursor");
	}

  
  
}
