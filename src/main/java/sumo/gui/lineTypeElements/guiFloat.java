/*
 * Shows a Tweener's value in the 0 to 1 range as a horizontal bar with a numeric label, and lets
 * the user drag across the bar to change it. A drag turns horizontal mouse travel, relative to the
 * component width, into a change of value. The result is clamped, sent to the listeners and
 * written into the Tweener at the project's current time. paint reads the value back from the
 * Tweener, so the value field is only a cache. A click opens a FloatDetail for the Tweener, and
 * the KeyFramePanel is created on demand and kept in step with the Tweener's keys.
 */
package sumo.gui.lineTypeElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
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
import sumo.gui.detail.keyframeable.FloatDetail;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.project.Project;

import caldaTra.Tweener;
import caldaTra.events.TweenEvent;

/**
 * This UI Element provides a draggable Value for a float in the gui.
 * 
 * @see AbstractLine
 */
public class guiFloat extends JPanel implements  guiLineTypeIF{
	
	private int defaultEasingDir = Tweener.DEFAULT_DIRECTION;
	/**
	 * Fraction where the filled bar begins; 0 means it starts at the left edge.
	 */
	private float startValue = 0; 
	/**
	 * Set on every mouseMoved, so a drag is measured from the last position before the button went
	 * down.
	 */
	private int mouseStartX = 0;
	/**
	 * Value captured at the start of a drag; every drag step is computed from it, not from the
	 * previous step.
	 */
	private float oldvalue = 0;
	private boolean mouseDragging = false;
	
	float value = 1;
	// Vector with ValueChangedListeners
	private Vector<ValueChangedListener> valueChangedListeners=new Vector<ValueChangedListener>();

	
	Tweener theFloat;
	

	private boolean mouseOver = false;
	
	Color fgColor = Settings.mainColor2;
	private boolean setDetail = true; 
	
	
	public guiFloat(final Tweener f) {
		this(f, true);
	}
	
	
	public guiFloat(final Tweener f, boolean setDetail) {
		this.setDetail = setDetail;
		init();
		
		theFloat=f;
		
		// When the keys change, the panel first takes the Tweener's new keys and then repaints.
		f.addTweenEventListener(new TweenEvent() {
			
			@Override
			public void keysChanged() {
				if (keyframepanel != null) {
					keyframepanel.setkeys(theFloat);
					keyframepanel.repaint();
				}
				repaint();
			}

			@Override
			public void finished() {

				
			}
			
		});
		
	}
	
	
	/**
	 * Generate a dummy guiFloat
	 */
	public guiFloat() {
		init();
	}
	
	/**
	 * Initialize the guiFloat object
	 */
	void init() {
		setBounds(new Rectangle(103,16));
		
		addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				// Ending the drag clears the flag, so the next drag captures a fresh starting
				// value.
				mouseOver = false;
				mouseDragging = false;
				oldvalue = 0;
				
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
				
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {

				
				mouseOver = false;
				repaint();
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				repaint();
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			    if (setDetail) {
			    	// Only when setDetail is true; abstractLine stays null unless setAbstractLine
			    	// was called.
			    	Project.getProject().setDetailPanel(new FloatDetail(theFloat, abstractLine));
			    }
			}
		});
		
		
		addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseStartX = e.getX();

			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				
				// Only the first drag event of a gesture captures the starting value.
				if (!mouseDragging) oldvalue = value;
				mouseDragging = true;
				
				// Example: width 100, drag from x 30 to x 55 with oldvalue 0.5 gives 0.5 - (30 -
				// 55) / 100 = 0.75, so dragging right raises the value.
				value = (oldvalue - ((float)mouseStartX-e.getX()) / getWidth());
				
				if ( value > 1) {
					value = 1;
				} else if (value < 0) 
					value = 0;
				
				// This runs after the clamp because every comparison with NaN is false, so NaN
				// would pass the clamp. A zero width with no movement gives 0 / 0 = NaN.
				if (Float.isNaN(value)) value = 0;
				if (Float.isNaN(oldvalue)) oldvalue = 0;
				
				guitest.setStatus(String.valueOf(value) + "");
				
				notifyValueChangedListeners();
				
				// Written as a value at the project's current time, using the default easing
				// direction.
				if (theFloat!=null) theFloat.set(Project.getProject().getTime(), value, defaultEasingDir);
				mouseOver = true;
				repaint();
				if (keyframepanel != null) {
					keyframepanel.repaint();
				}
				 
			}
		});

	}




	Color bgColor = Settings.lineBackground;
	private KeyFramePanel keyframepanel;
	
	public void setFnColor(Color c) {
		fgColor = c;
	}
	
	public void setBgColor(Color c) {
		bgColor = c;
	}
	
	public boolean drawBottomBorder = true;
	
	guiStopWatch watch = null;
	@Override
	public void paint(Graphics g) {
		if (guiDebugData.debug) watch = new guiStopWatch(guiDebugData.STOP_GUIFLOAT);
		
		if (keyframepanel != null) {
			// If the panel's key count differs from the Tweener's, the panel reloads its keys
			// before this repaint.
			if (keyframepanel.getNumKeys() != theFloat.getNumKeys()) {
				System.out.println(keyframepanel.getNumKeys() + "!=" + theFloat.getNumKeys());
				keyframepanel.setkeys(theFloat);
				keyframepanel.repaint();
				
			}
		}
		
		float valueFFT = 0;
		if (theFloat != null) {
			// The value without FFT sets the bar; the FFT value is only drawn as an outline.
			value = theFloat.getValueWithoutFFT();
			valueFFT = theFloat.getValueFFT();
		}
		
		Graphics2D gd = (Graphics2D)g;
		gd.setColor(bgColor);
		gd.fillRect(0, 0, getWidth(), getHeight());
				
		if (theFloat != null && theFloat.isEnabled()) {
			gd.setColor(bgColor);
			gd.setColor(Settings.pluginTitleBackground);
			gd.fillRect(0, 0, getWidth() - 1, getHeight() - 3);
				
			// Example: width 105 and value 0.5 give 100 * 0.5 = 50 px; with startValue 0 the bar
			// runs from x 2 with width 48.
			int valuePixel = (int) ((getWidth()-5) * value);
			
			
			
			int valueStartPixel = 2;
			// With startValue 0.2 and the same numbers, the start is 2 + 20 = 22 and the width 50
			// - 22 = 28. A value below the start gives a negative width, and fillRect then draws
			// nothing.
			if (startValue != 0.0f) valueStartPixel = 2 + (int) ((getWidth()-5) * startValue); 
			valuePixel -= valueStartPixel;
			
			
			gd.setColor(fgColor);
			gd.fillRect(valueStartPixel, 1, valuePixel, getHeight() - 5);
			if (theFloat.useFFT) {
				gd.setColor(Color.white);
				// The FFT outline starts where the bar starts and takes its width from the FFT
				// value.
				gd.drawRect(valueStartPixel, 1, (int) ((getWidth()-5) * valueFFT) , getHeight() - 6);
			}
		
			gd.setColor(Color.black);
			gd.setFont(Settings.smallfont);
			
			// The label keeps at most six characters, so 0.123456 is shown as 0.1234.
			if(String.valueOf(value).length() > 6) {
				gd.drawString( "" + String.valueOf(value).substring(0, 6) , 5,  10);
			} else {
				gd.drawString( "" + String.valueOf(value), 5,  10);
			}
		}
		
		if (drawBottomBorder) {
			gd.setColor(Color.WHITE);
			gd.drawLine(0, getHeight()-1, this.getWidth(), this.getHeight()-1);
		}
		
		if (guiDebugData.debug) watch.stop();
		
	}


	private void notifyValueChangedListeners() {
		// One event is shared by all listeners and delivered in the order they were registered.
		ValueEvent e=new ValueEvent(this,value);
	    for(int x=0;x<valueChangedListeners.size();x++) {
		    ValueChangedListener target=valueChangedListeners.elementAt(x);
			    target.valueChanged(e);
    	    }
	}


	public Tweener getTheFloat() {
		return theFloat;
	}


	public void setTheFloat(Tweener theFloat) {
		this.theFloat = theFloat;
	}


	public void addValueChangedListener(ValueChangedListener l) {
    		// A listener already in the vector (by equals) is not added again.
    		if(valueChangedListeners.contains(l)) return;
    		valueChangedListeners.addElement(l);
		
	}



	public float getValue() {
		return value;
	}


	public void setValue(float value) {
		this.value = value;
		if (value < 0) value = 0;
		// Writes into the Tweener at the current project time; the next paint reloads the value
		// field from the Tweener.
		theFloat.set(Project.getProject().getTime(), value, defaultEasingDir);
	}

	/**
	 * Return the start value
	 * 
	 * @return 	the start value
	 */
	public float getStartValue() {
		return startValue;
	}


	/**
	 * Set the start value
	 *  
	 * @param startValue
	 */
	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}


	/**
	 * Returns this Component
	 * 
	 * @return this Component
	 */
	@Override
	public Component getComponent() {
		return this;
	}

	
	/**
	 * Is this Line Keyframe able (e.g. a float or vector3)
	 * @return	true if it is keyframe able
	 */
	@Override
	public boolean isKeyframeAble() {
		return true;
	}
	
	/**
	 * Is this Line currently Keyframed
	 * @return	true if the container is keyframed
	 */
	@Override
	public boolean isKeyFramed() {
		return theFloat.isKeyframed();
	}

	/**
	 * Set the Keyframe status
	 * 
	 * @param b	true if the target should get Keyframed
	 */
	@Override
	public void setIsKeyFramed(boolean b) {
		theFloat.setKeyframed(b);
		// Listeners get the current value again so they can react to the keyframe toggle.
		notifyValueChangedListeners();
	}
	
	/** 
	 * The Tweener to descripe the keyframe animation
	 * 
	 * @return
	 */
	@Override
	public Tweener getKeyframed() {
		return theFloat;
	}

	/**
	 * Returns the Keyframe panel
	 * 
	 * @return	the Keyframepanel
	 */
	@Override
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p) {

		if(keyframepanel == null) {
			keyframepanel = new KeyFramePanel(p);
		}
		// The panel reloads the Tweener's keys on every call, not only when it is first created.
		keyframepanel.setkeys(theFloat);
		return keyframepanel;
	}

	AbstractLine abstractLine = null;
	private boolean enabledisable = false;
	
	@Override
	public void setAbstractLine(AbstractLine al) {
		this.abstractLine = al;
		
	}
	
	public void setEnableDisableSwitch(boolean enabledisable) {
		// The flag is only stored and echoed to the console.
		this.enabledisable = enabledisable;
		System.out.println("enabledisable:" + enabledisable);
	}
	
	public boolean getEnableDisableSwitch() {
		return this.enabledisable;
	}


	
	
}
