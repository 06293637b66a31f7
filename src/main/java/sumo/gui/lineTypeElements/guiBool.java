/*
 * Shows a KeyframedBoolean as a 103 by 16 row with a checkbox-style button and the text true or
 * false. Pressing the button flips the wrapped boolean, and the row repaints when the boolean's
 * keys change. paint reads the current value back from the boolean and picks the checked or empty
 * icon. The KeyFramePanel is created on the first request and is also repainted by the key-change
 * listener.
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
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;

import caldaTra.Tweener;

public class guiBool extends JPanel implements  guiLineTypeIF {
	private KeyFramePanel keyframepanel;
	/**
	 * Cached copy of the displayed value; paint reloads it from theBool.
	 */
	boolean value = false;

	// Vector with ValueChangedListeners
	private Vector<ValueChangedListener> valueChangedListeners=new Vector<ValueChangedListener>();

	
	KeyframedBoolean theBool;
	
	private boolean setDetail = true; 
	
	
	/**
	 * The one-argument form also turns keyframing off on the wrapped boolean after the full setup.
	 */
	public guiBool(final KeyframedBoolean f) {
		this(f, true);
		theBool.setKeyframingEnabled(false);
	}
	
	
	Button btBool;
	public guiBool(final KeyframedBoolean f, boolean setDetail) {
		this.setDetail = setDetail;
		// init sets the bounds and the empty mouse handlers before the button is added.
		init();
		
		f.addKeysChangedListener(new KeyFramesChangedListener() {
			
			@Override
			public void keysChanged(KeyFramedIF keyframed) {
				// keyframepanel stays null until getKeyFramePanel has been called, hence the
				// check.
				if (keyframepanel != null) keyframepanel.repaint();
				repaint();
			}
			
		});
		theBool=f;
		
		
		this.setLayout(null);
		// The button starts with the empty box icon; paint swaps in the checked icon when the
		// value is true.
		btBool = new Button(Icons.ICON_BOX, "+");
		btBool.setBounds(0,0, 15, 15);
		
		this.add(btBool);
		btBool.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Flips on press, not on click. It writes theBool directly, so the cached value
				// field only catches up on the next paint.
				theBool.setValue(!theBool.getValue());
				
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		
	}
	
	
	/**
	 * Generate a dummy guiBool
	 */
	public guiBool() {
		// The dummy has no theBool and no button, so paint draws only the background.
		init();
	}
	
	/**
	 * Initialize the guiBool object
	 */
	void init() {
		setBounds(new Rectangle(103,16));
		
		addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		
		
		addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
			}
		});
	}



	Color bgColor = Settings.windowBackground;
	@Override
	public void paint(Graphics g) {
		if (theBool != null) value = theBool.getValue();
		
		Graphics2D gd = (Graphics2D)g;
		gd.setColor(Settings.lineBackground);
		gd.fillRect(0, 0, getWidth(), getHeight()-1);
				
		// Label and button are drawn only for an enabled boolean. Because paint is overridden
		// without calling super, paintComponents is what draws the button.
		if (theBool != null && theBool.getEnabled()) {
			gd.setColor(Color.black);
			gd.setFont(Settings.smallfont);
			
			if (value) this.btBool.setIcon(Icons.ICON_BOX_CHECK); else this.btBool.setIcon(Icons.ICON_BOX);
			gd.drawString( String.valueOf(value) + "", 20,  11);
			this.paintComponents(gd);
		}
	}


	public KeyframedBoolean getTheBool() {
		return theBool;
	}


	public void setTheFloat(KeyframedBoolean i) {
		this.theBool = i;
	}


	public void addValueChangedListener(ValueChangedListener l) {
    		if(valueChangedListeners.contains(l)) return;
    		valueChangedListeners.addElement(l);
	}



	public boolean getValue() {
		return value;
	}


	public void setValue(boolean value) {
		this.value = value;
		// Needs a wrapped boolean; on the dummy theBool is null.
		this.theBool.setValue(value);
	}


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
		// Reports false, while isKeyFramed and setIsKeyFramed still forward to theBool.
		return false;
	}
	
	/**
	 * Is this Line currently Keyframed
	 * @return	true if the container is keyframed
	 */
	@Override
	public boolean isKeyFramed() {
		return theBool.getKeyframingEnabled();
	}

	/**
	 * Set the Keyframe status
	 * 
	 * @param b	true if the target should get Keyframed
	 */
	@Override
	public void setIsKeyFramed(boolean b) {
		theBool.setKeyframingEnabled(b);
	}
	
	public void setKeyframePanel(KeyFramePanelIF kf) {
		// The cast requires the concrete KeyFramePanel; any other KeyFramePanelIF throws
		// ClassCastException.
		keyframepanel=(KeyFramePanel) kf;
	}

	
	/** 
	 * The Tweener to descripe the keyframe animation
	 * 
	 * @return
	 */
	@Override
	public Tweener getKeyframed() {
		// Returns null because a boolean is not backed by a Tweener.
		return null;
	}

	/**
	 * Returns the Keyframe panel
	 * 
	 * @return	the Keyframepanel
	 */
	@Override
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p) {

		// The panel is created on the first call only; p is used only at that point.
		if(keyframepanel == null) {
			keyframepanel = new KeyFramePanel(p);
		}
		return keyframepanel;
	}

	AbstractLine abstractLine = null;
	private boolean enabledisable;
	
	@Override
	public void setAbstractLine(AbstractLine al) {
		this.abstractLine = al;
		
	}
	
	/**
	 * This flag is only stored and returned here.
	 */
	public boolean getEnableDisableSwitch() {
		return this.enabledisable;
    }
	
	public void setEnableDisableSwitch(boolean enabledisable) {
		this.enabledisable = enabledisable;
	}
	
	
	
}
