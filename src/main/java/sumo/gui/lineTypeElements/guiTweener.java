/*
 * Shows a Tweener's normalized value as a horizontal bar between 0 and 1 that the user changes by
 * dragging. A drag moves the value by the horizontal mouse distance divided by the panel width and
 * clamps it. It then writes the value to the tweener, reports it on the status line and to
 * ValueChangedListeners, and repaints this panel and its KeyFramePanelTweener. paint always
 * rereads the normalized value from the tweener and draws the bar only when the tweener is
 * keyframed. A click opens a TweenerDetail for the tweener and the AbstractLine given to
 * setAbstractLine.
 */
package sumo.gui.lineTypeElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.AbstractLine;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.keyframeable.TweenerDetail;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.gui.timing.KeyFramePanelTweener;
import sumo.keyframing.KeyFramedIF;
import sumo.project.Project;

import caldaTra.Tweener;

/**
 * Primary GUI Float Control
 */
public class guiTweener extends JPanel	implements guiLineTypeIF{
	private KeyFramePanelTweener keyframepanel;
	/**
	 * Normalized offset where the bar begins; 0 starts it at pixel 2.
	 */
	private float startValue = 0;
	/**
	 * X of the last mouse move. It is not updated while dragging, so a drag measures from where
	 * the button went down.
	 */
	private int mouseStartX = 0;
	/**
	 * Value captured when a drag starts; each drag event adds its offset to this base.
	 */
	private float oldvalue = 0;
	private boolean mouseDragging = false;
	/**
	 * Normalized 0 to 1 after a drag; paint replaces it with the tweener's normalized value.
	 */
	float 		value 	= 1.0f;
	private Vector<ValueChangedListener> valueChangedListeners = new Vector<ValueChangedListener>();
	private boolean mouseOver = false;
	Color fgColor = Settings.mainColor2;
	private boolean setDetail = true;
	private Tweener tweener;
	/**
	 * Creates a floating gui with a back referene to
	 * its actual value Tweener.
	 * 
	 * @param f
	 */
	public guiTweener(Tweener f,int type) {
		// type is ignored, and detail panels are enabled.
		this(f,true);
	}
	public guiTweener(Tweener f,boolean setDetail) {
		this.setDetail = setDetail;
		init();
		tweener = f;
	}
	public guiTweener() {
		init();
	}
	void init() {
		this.setBounds(new Rectangle(103,16));
		this.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if(setDetail)
					Project.getProject().setDetailPanel(new TweenerDetail(tweener,abstractLine));
			}

			public void mouseEntered(MouseEvent arg0) {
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
				mouseDragging = false;
				// Clearing mouseDragging makes the next drag recapture its starting value.
				oldvalue = 0;
			}
		});
		this.addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent e) {			
				
				// The start value is captured on the first drag event after a release.
				if(!mouseDragging)
					oldvalue = value;				
				mouseDragging = true;
				// Example: width 103, oldvalue 0.5, press at x 50 and drag to x 71 gives 0.5 - (50
				// - 71) / 103, about 0.704. Dragging left past the start lowers it, and the result
				// is clamped to 0..1.
				value  = oldvalue - (mouseStartX-e.getX()) / (float)getWidth();				
				if(value>1){					
					value = 1;
				}else if(value<0)
					value = 0;
				
				guitest.setStatus(String.valueOf(value)+"");
				notifyValueChangedListeners();
				// Without a tweener the value is still shown and reported but stored nowhere else.
				if(tweener!=null){
					tweener.set(value);
				}
				
				mouseOver = true;
				repaint();
				
				// The keyframe panel exists only after getKeyFramePanel has been called; it is
				// repainted so it reflects the change.
				if(keyframepanel!=null)
					keyframepanel.repaint();				
			}

			public void mouseMoved(MouseEvent e) {
				mouseStartX = e.getX();
				
			}
		});
	}
	Color bgColor = Settings.lineBackground;
	public boolean drawBottomBorder = true;
	public void setFnColor(Color c){
		fgColor = c;
	}
	public void setBgColor(Color c){
		bgColor = c;
	}
	guiStopWatch watch=null;
	public void paint(Graphics g) {
		if(guiDebugData.debug)
			watch = new guiStopWatch(guiDebugData.STOP_GUIFLOAT);	
		//check in order to capture time based tweens
		if(tweener!=null){
			value = tweener.getNormalizedValue();
		}
		Graphics2D gd = (Graphics2D)g;
		gd.setColor(bgColor);		
		gd.fillRect(0,0,this.getWidth(),this.getHeight());
		if(tweener!=null && tweener.isKeyframed()){
			gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			gd.setColor( bgColor);			
			gd.setColor( Settings.pluginTitleBackground);			
			gd.fillRoundRect(0,0, getWidth()-1, getHeight()-3, 7,7);
			// With width 103, value 0.5 and startValue 0, valuePixel is 98 * 0.5 = 49 and the bar
			// starts at 2. Subtracting the start turns valuePixel into the bar width, here 47.
			int valuePixel 		= (int) ((getWidth()-5)*value);
			int valueStartPixel = 2;
			if(startValue!=0) valueStartPixel+=(int) ((getWidth()-5)*startValue);
			valuePixel-=valueStartPixel;

			gd.setColor( fgColor );
			
			
			gd.fillRoundRect(valueStartPixel,1, valuePixel, getHeight()-5, 5/*arc*/,5/*arc*/);
			
			//text
			gd.setColor( Color.black);
			gd.setFont(Settings.smallfont);
			// Text is cut to six characters, so 0.70388347 shows as 0.7038.
			if(String.valueOf(value).length()>6)
				gd.drawString(""+String.valueOf(value).substring(0,6), 5, 10);
			else
				gd.drawString(""+String.valueOf(value), 5, 10);
		}
		if(drawBottomBorder){
			gd.setColor( Color.WHITE );		
			gd.drawLine(0,getHeight()-1, getWidth(),getHeight()-1);
		}
		if(guiDebugData.debug)
			watch.stop();
	}
	
	private void notifyValueChangedListeners(){
		// Reports the value field, already clamped when the change came from a drag.
		ValueEvent e = new ValueEvent( this, value );
		
		for( int x = 0; x < valueChangedListeners.size(); x++ ){
			ValueChangedListener target = valueChangedListeners.elementAt(x);
			target.valueChanged(e);
		}	
	}
	/**
	 * returns the Tweener object that keeps the value for this control
	 */
	public Tweener getTweener() {
		return tweener;
	}
	/**
	 * Sets the value of this controls theFloat
	 * 
	 * @param tweener
	 */
	public void setTheFloat(Tweener tweener) {
		this.tweener = tweener;
	}
	/**
	 * adds a value listener to be informed for future value
	 * changes.
	 * 
	 * @param l
	 */
	public void addValueChangedListener( ValueChangedListener l ){
		if( valueChangedListeners.contains(l))
			return;

		valueChangedListeners.addElement(l);
	}
	/**
	 * Gets the current value this field reports
	 * 
	 * @return float
	 */
	public float getValue() {
		return value;
	}
	/**
	 * Sets the value of this field
	 * 
	 * @param value
	 */
	public void setValue(float value) {
		// Unlike a drag, this neither clamps nor notifies listeners, and it needs a non-null
		// tweener.
		this.value = value;
		tweener.set(value);
	}
	public float getStartValue() {
		return startValue;
	}
	public void setStartValue(float startValue) {
		// Moves the bar's left end on the next paint.
		this.startValue = startValue;
	}
	public Component getComponent() {
		return this;
	}
	public boolean isKeyframeAble() {
		return true;
	}
	public boolean isKeyFramed() {
		return tweener.isKeyframed();
	}
	public void setIsKeyFramed(boolean b) {
		tweener.setKeyframed(b);
		notifyValueChangedListeners();
	}
	public KeyFramedIF getKeyframedIF() {
		return null;
	}
	public Tweener getKeyframed() {
		// Returns null rather than the tweener, so callers of the interface get no Tweener from
		// this control; getTweener returns it.
		return null;
	}
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p) {
		// Created once and reused; keys are reloaded from the current tweener on each call.
		if(keyframepanel==null)
			keyframepanel = new KeyFramePanelTweener(p);
		keyframepanel.setkeys(tweener);
		return keyframepanel;
	}
	AbstractLine abstractLine =null;
	public void setAbstractLine(AbstractLine al){
		abstractLine  = al;
	}
	public void setEnableDisableSwitch(boolean enabledisable) {
		
	}
	public boolean getEnableDisableSwitch() {
		return false;
	}
}
