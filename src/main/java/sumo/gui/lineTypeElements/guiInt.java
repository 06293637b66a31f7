/*
 * Shows one integer-valued Tweener as a row control with a minus button, a plus button and a
 * clickable value field. Pressing a button writes the tweener's value plus or minus one at the
 * project's current time. It then copies the tweener's integer back into value, notifies
 * ValueChangedListeners and repaints, and paint rereads the integer from the tweener on every
 * call. A TweenEvent listener reloads the keys into the KeyFramePanel when they change, and
 * clicking the panel opens a FloatDetail for the tweener and the AbstractLine given to
 * setAbstractLine. The no-argument constructor leaves the tweener null, so setTheFloat must run
 * before setValue or the keyframe methods.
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

import sumo.gui.AbstractLine;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.detail.keyframeable.FloatDetail;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.project.Project;

import caldaTra.Tweener;
import caldaTra.events.TweenEvent;

/**
 * Primary GUI Int Control
 */
public class guiInt extends JPanel	implements guiLineTypeIF{
	/**
	 * Only stored and returned by the enable/disable switch accessors; nothing else in this class
	 * reads it.
	 */
	boolean enabledisable = false;
	/**
	 * Last integer taken from the tweener or passed to setValue. paint and each button press
	 * overwrite it, so it mirrors the tweener rather than owning the value.
	 */
	int value = 0;
	private Vector<ValueChangedListener> valueChangedListeners = new Vector<ValueChangedListener>();
	Tweener tweener;
	/**
	 * When false, clicking the panel opens no detail panel.
	 */
	private boolean setDetail = true;
	/**
	 * Creates a floating gui with a back referene to
	 * its actual value Tweener.
	 * 
	 * @param f
	 */
	Button btInc,btDec;
	/**
	 * Same as the two-argument constructor, with detail panels enabled.
	 */
	public guiInt(Tweener f) {
		this(f,true);
	}
	public guiInt(Tweener f,boolean _setDetail) {
		setDetail = _setDetail;
		init();
		// The listener reads the tweener field when keys change, not f, so a later setTheFloat
		// changes which tweener's keys are loaded.
		f.addTweenEventListener(new TweenEvent() {			
			public void keysChanged() {
				if(keyframepanel!=null){
					keyframepanel.setkeys(tweener);
					keyframepanel.repaint();					
				}
			}
			
			public void finished() {
	
			}
		});
		tweener = f;
		// With a null layout the buttons keep the bounds set below: minus at x 0 and plus at x 90.
		// That leaves x 18 to 88 for the value box that paint draws between them.
		this.setLayout(null);
		btInc = new Button(Icons.ICON_KEY_NEXT,"+");
		btInc.setBounds(90,0,15,15);
		this.add(btInc);

		btDec = new Button(Icons.ICON_KEY_PREVIOUS,"-");
		btDec.setBounds(0,0,15,15);
		this.add(btDec);

		
		btInc.addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent arg0) {
			
			}
			
			public void mousePressed(MouseEvent arg0) {
				// Works on the tweener's float value, so a tweener holding 4.0 gets 5.0 keyed at
				// the current project time. value then takes the integer the tweener reports, and
				// that integer is what listeners receive.
				tweener.set(Project.getProject().getTime(),tweener.getValue()+1.0f,3);
				value = tweener.getIntValue();
				notifyValueChangedListeners();
				repaint();
				
			}
			
			public void mouseExited(MouseEvent arg0) {
	
				
			}
			
			public void mouseEntered(MouseEvent arg0) {
	
				
			}
			
			public void mouseClicked(MouseEvent arg0) {
			
				
			}
		});
		btDec.addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent arg0) {
			
				
			}
			
			public void mousePressed(MouseEvent arg0) {
				// Mirror of the plus button: one less, keyed at the current project time.
				tweener.set(Project.getProject().getTime(),tweener.getValue()-1.0f,3);
				value = tweener.getIntValue();
				notifyValueChangedListeners();
				repaint();

				
			}
			
			public void mouseExited(MouseEvent arg0) {
			
				
			}
			
			public void mouseEntered(MouseEvent arg0) {
			
				
			}
			
			public void mouseClicked(MouseEvent arg0) {
		
				
			}
		});
		// Registered after init's listeners, which do nothing; only this one acts on clicks.
		this.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				
				if(setDetail)
					Project.getProject().setDetailPanel(new FloatDetail(tweener, abstractLine));
			}

			public void mouseEntered(MouseEvent arg0) {
				
			}

			public void mouseExited(MouseEvent arg0) {
				
			}

			public void mousePressed(MouseEvent arg0) {
				
			}

			public void mouseReleased(MouseEvent arg0) {
				
			}
		});
		
	}
	public guiInt() {
		init();
		
	}
	void init() {
		// Only the size is set, 103 by 16 pixels; the location stays at 0,0 until a caller moves
		// it.
		this.setBounds(new Rectangle(103,16));
		this.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				
			}

			public void mouseEntered(MouseEvent e) {
				
			}

			public void mouseExited(MouseEvent e) {
				
			}

			public void mousePressed(MouseEvent e) {
				
			}

			public void mouseReleased(MouseEvent e) {
				
			}
		});
		this.addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent e) {
				
			}

			public void mouseMoved(MouseEvent e) {
				
			}
		});
	}
	Color bgColor = Settings.windowBackground;
	public void paint(Graphics g) {
		// The integer is refreshed from the tweener on every paint, so time-driven changes show
		// without a button press.
		if(tweener!=null)
			value = tweener.getIntValue();
		Graphics2D gd = (Graphics2D)g;
		
		gd.setColor(Settings.lineBackground);
		gd.fillRect(0,0,this.getWidth(),this.getHeight());
		// When the tweener is null or disabled only the background is drawn. The buttons are not
		// painted either, because paintComponents runs inside this branch.
		if(tweener!=null && tweener.isEnabled()){
			gd.setColor(Settings.pluginTitleBackground);			
			gd.fillRoundRect(18,0, 70, getHeight()-3, 7,7);			  
			gd.setColor( Color.black);
			gd.setFont(Settings.smallfont);
			// The integer and the tweener's title value are joined with no separator and drawn as
			// one string at x 25.
			gd.drawString(""+tweener.getIntValue()+tweener.getTitleValue(), 25, 10); 
			gd.setColor( Color.WHITE );		
			gd.drawLine(0,getHeight()-1, getWidth(),getHeight()-1);
			paintComponents(gd);	
		}
		
	}
	
	/**
	 * Sends the value field, not a fresh tweener read, to every listener in registration order.
	 */
	private void notifyValueChangedListeners(){
		ValueEvent e = new ValueEvent( this, value );
		
		for( int x = 0; x < valueChangedListeners.size(); x++ ){
			ValueChangedListener target = valueChangedListeners.elementAt(x);
			target.valueChanged(e);
		}	
	}
	/**
	 * returns the Tweener object that keeps the value for this control
	 */
	public Tweener getTheInt() {
		return tweener;
	}
	/**
	 * Sets the value of this controls theFloat
	 * 
	 * @param i
	 */
	public void setTheFloat(Tweener i) {
		tweener = i;
	}
	/**
	 * adds a value listener to be informed for future value
	 * changes.
	 * 
	 * @param l
	 */
	public void addValueChangedListener( ValueChangedListener l ){
		// Duplicates, by equals, are ignored, so a listener is called once per change.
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
		// Returns the integer widened to float.
		return value;
	}
	/**
	 * Sets the value of this field
	 * 
	 * @param value
	 */
	public void setValue(int value) {
		// Needs a non-null tweener; the new value is keyed at the current project time before
		// listeners hear of it.
		this.value = value;
		tweener.set(Project.getProject().getTime(),value,3);
		notifyValueChangedListeners();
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
		// Listeners are notified even though value itself is unchanged.
		notifyValueChangedListeners();
	}
	private KeyFramePanel keyframepanel;

	public void setKeyframePanel(KeyFramePanelIF kf) {
		// The argument must be a KeyFramePanel, or the cast throws ClassCastException; its keys
		// are loaded at once.
		keyframepanel = (KeyFramePanel)kf;
		keyframepanel.setkeys(tweener);
	}

	public Tweener getKeyframed() {
		return tweener;
	}

	public KeyFramePanelIF getKeyFramePanel(ScenePanel p) {
		// Created once. Later calls return the same panel whatever ScenePanel is passed, with
		// keys reloaded from the tweener.
		if(keyframepanel==null)
			keyframepanel = new KeyFramePanel(p);
		keyframepanel.setkeys(tweener);
		return keyframepanel;
		
	}
	AbstractLine abstractLine =null;
	/**
	 * Used only as the line passed to FloatDetail when the panel is clicked.
	 */
	public void setAbstractLine(AbstractLine al){
		abstractLine  = al;
	}
	public boolean getEnableDisableSwitch() {
		return enabledisable;
	}
	public void setEnableDisableSwitch(boolean enabledisable) {
		this.enabledisable = enabledisable;
		
	}
}
