/*
 * Wraps one guiFloat slider, backed by a non-keyframed Tweener, that drives the ScenePanel's zoom.
 * The slider value times maxPixelPerSecond gives the zoom, except that exactly 0 maps to 10.
 * setBounds stretches the slider over the whole panel.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.lineTypeElements.ValueChangedListener;
import sumo.gui.lineTypeElements.ValueEvent;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.project.Project;

import caldaTra.Tweener;

public class TimingZoomPanel extends JPanel {
  public guiFloat zoom;
	private ScenePanel scenePanel;
	int maxPixelPerSecond = 500;
  
  public TimingZoomPanel(ScenePanel sp){
  	scenePanel = sp;
  	setLayout(null);
  	Tweener kff = new Tweener();
  	// With keyframing disabled, the slider holds a plain value rather than keys.
  	kff.setKeyframed(false);
  	zoom = new guiFloat(kff);
  	zoom.setBounds(3, 3, 100, 15);
  	zoom.setFnColor(Settings.mainColor1);
  	zoom.setBgColor(Settings.windowBackground);
  	zoom.drawBottomBorder = false;
  	zoom.addValueChangedListener(new ValueChangedListener(){

			public void valueChanged(ValueEvent e) {
				// A value of 0 would give zoom 0, so it is replaced by 10. Other values are scaled
				// and truncated, for example 0.4 gives 200.
				if(zoom.getValue() == 0)scenePanel.setZoom(10);
				else scenePanel.setZoom((int)(zoom.getValue()*maxPixelPerSecond));
			}
  		
  	});
  
  	add(zoom);
  } 
	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x, y, w, h);
		
		// The slider is resized to cover this panel, overriding the 3,3 offset set in the
		// constructor.
		zoom.setBounds(0,0,w,h);
	}
	public void paint(Graphics g){
  	g.setColor(Settings.windowBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		paintComponents(g);
		if(Project.getProject().debugGUI){
  		g.setFont(Settings.smallfont);
  		g.setColor(Color.blue);
  		g.drawString(this.getClass().getName(),10,15);
  	}
		
		
	}
	public float getMaxPixelPerSecond(){
		return maxPixelPerSecond;
	}
  
  
}
