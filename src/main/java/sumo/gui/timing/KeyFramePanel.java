/*
 * Timeline strip showing the keyframes of one Tweener, supplied through setkeys. paint draws the
 * background, the time cursor, the tweener's normalized curve, each visible key as a pair of
 * icons, and a translucent marked area. The mouse handlers select and drag keys through the parent
 * ScenePanel, which holds the marked-key set and the time/pixel mapping. Press, hover and release
 * each test a different pixel window around a key.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.KeyDetail;
import sumo.math.vec2i;
import sumo.project.Project;

import caldaTra.KeyFloat;
import caldaTra.Tweener;

public class KeyFramePanel extends JPanel implements KeyFramePanelIF{

	/**
	 * Static, so it applies to every panel at once; while true, drags move no keys.
	 */
	public static boolean ignoreMouse = false;
	/**
	 * Set when a press lands on a key and cleared on release; shared across all panels.
	 */
	public static boolean usingMouse = false;


	/** parent panel **/
	private ScenePanel sp;

	/** Background of panel **/
	Color bg = Color.black;

	/** array of keyframes **/
	private KeyFloat[] keys;

	/** boolean is mouse over panel **/
	private boolean mouseOver = false;

	/** booelan is mouse down **/
	private boolean mouseDown = false;

	/** boolean is mouse dragged **/
	private boolean mouseDragged = false;

	/** mouse x pos **/
	int mouseX = -999;

	/** mouse y pos **/
	int mouseY = -999;

	/**
	 * Created fresh on each paint, and only in debug mode.
	 */
	guiStopWatch watch = null;

	public KeyFramePanel(ScenePanel s) {

		sp = s;

		addMouseMotionListener(new MouseMotionListener() {

			@Override
			public void mouseMoved(MouseEvent e) {
				if (keys != null) {
					mouseX = e.getX();
					mouseY = e.getY();
					repaint();
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if(!ignoreMouse){
				// A drag starts only once a drag event is over a key; mouseDragged then stays true
				// until release, so marked keys keep following the cursor even after it leaves the
				// key.
				if (!mouseDragged)
					if (mouseOverKey(e.getX()) != null) {
						mouseDragged = true;
					}

				if (mouseDragged) {
					sp.moveMarkedKeys(sp.getTimeFromPixelScreen(e.getX()));
				}
				}
			}
		});

		addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (keys != null && keys.length > 0) {
					mouseOver = true;
					repaint();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				mouseX = -999;
				mouseY = -999;
				if (keys != null && keys.length > 0) {
					repaint();
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				KeyFloat k = mouseOverKey(e.getX());
				if(k != null){
					usingMouse = true;
					// Pressing an unmarked key replaces the selection; pressing an already marked
					// key keeps a multi-selection so all marked keys move together.
					if (!sp.markedKeys.contains(k)) {
						sp.resetMarkedKeys();
						sp.addMarkedKey(k);
					}
				}
				mouseDown = true;
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mouseDown = false;
				sp.keyDraggStartTime = -9999;
				repaint();
				usingMouse = false;
				// A release without a drag counts as a click, with a window of x-2 to x+16 around
				// each key; each match becomes the sole selection and opens its detail panel, so
				// when several match the last one wins.
				if (!mouseDragged){
				if (keys != null) {
					for (int i = 0; i < keys.length; i++) {
						KeyFloat k = keys[i];
						int x = sp.getTimeInPixelsScreen(k.getTime());
						if (e.getX() < x + 16 && e.getX() > x - 2) {
							if(!mouseDragged){
								sp.resetMarkedKeys();
								sp.addMarkedKey(keys[i]);
								
								
								Project.getProject()
										.setDetailPanel(new KeyDetail(sp.markedKeys,sp));
							}
						}
						repaint();
					}
				}
				}

				mouseDragged = false;
			}
		});

	}

	/**
	 * @args xx pixel x position
	 * @returns the key under the xx position in pixels
	 */
	private KeyFloat mouseOverKey(int xx){
		// Returns the first key within 7 px on either side (strict bounds); a key at pixel 100 is
		// hit for x 93 to 107.
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				KeyFloat k = keys[i];
				int x = sp.getTimeInPixelsScreen(k.getTime());
				if (xx < x + 8
						&& xx > x - 8) {
					return k;
				}
			}
			
		}
		return null;
	}

	public void paint(Graphics g) {
		if(guiDebugData.debug)
			watch = new guiStopWatch(guiDebugData.STOP_KEYFRAMEPANEL);
		
		Graphics2D gd = (Graphics2D)g;	
		// Reset each paint; drawKey overwrites them for every key it handles.
		lastValue = 0;
		lastX = 0;

		/** paint background **/
		g.setColor(bg);
		g.fillRect(0, 0, getWidth(), getHeight());

		/** white line at the bottom **/
		g.setColor(Color.WHITE);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);

		/** draw border on the left side **/
		g.setColor(Settings.borderColor);
		g.drawLine(0, 0, 0, getHeight());

		/** draw line at time cursor position **/
		g.setColor(Settings.timing_cursor);
		int x = sp.getTimeInPixelsScreen(Project
				.getProject().getTime());
		g.drawLine(x, 0, x, getHeight());
		
		// The curve is drawn only when the strip is taller than 17 px, sampled every 0.1 time
		// units from 10 px left of the view to its right edge.
		if(tweener!=null)
		if(getHeight()>17){
			int dx = 0;
			int dy = 0;
			int lastx=0,lasty = 0;
			g.setColor(Color.black);
			for (float t = sp.getTimeFromPixelScreen(-10); t < sp.getTimeFromPixelScreen(getWidth()); t+=0.1F ) {
				
				// The value is not inverted, so higher normalized values are drawn lower, since
				// screen y grows downward.
				dy = (int)(tweener.getNormalizedValue(t) * (getHeight()-1)	);
				dx = sp.getTimeInPixelsScreen(t);
			
				g.drawLine(lastx,lasty,dx,dy);
				lastx = dx;
				lasty = dy;
			}
			
		}
		
	

		/** iterate all keys and draw them **/
		if (keys != null) {					
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] instanceof KeyFloat) {
					KeyFloat f = keys[i];
					// The inverted screen value is passed in, but drawKey only stores it in
					// lastValue; icon height comes from the key's internal value.
					drawKey(g, f, f.getTime(),
							(int) ((1 - f.getValue()) * ((getHeight() - 1)
									)));
				}
			}
		}
		if(markedAreaStart!=null){
			g.setColor(new Color(0.3f,0.3f,0.3f,0.3f));
			// markedAreaEnd's x serves as a width here, matching drawKey's range test start < x <
			// start + end x.
			g.fillRect(markedAreaStart.getX(), 0, markedAreaEnd.getX(), getHeight());
		}
		
		
		
		
		if(guiDebugData.debug)
			watch.stop();
	}

	private int lastValue = 0;
	private int lastX = 0;
	private Tweener tweener;
	private int tempPosition;
	vec2i markedAreaStart;
	vec2i markedAreaEnd;

	/**
	 * draws a key frame at its time position
	 * @returm hover
	 * */
	private boolean drawKey(Graphics g, KeyFloat k, float time, int valueScreen) {

		boolean ret = false;
		// Shifted 4 px left so the in and out icons straddle the key's time position.
		int x = sp.getTimeInPixelsScreen(time)
				- 4;
		
		if(sp.isTimeVisible(time)){
			// Hover window is x-3 to x+8 exclusive on the shifted x; for a key at pixel 100, x is
			// 96 and the hover range is 94 to 103.
			if (mouseX < x + 8
					&& mouseX > x - 3) {
				if(!mouseDragged){
					/** draw mouse over image backgrund **/
					g.setColor(Settings.mainColor1);
					g.fillRoundRect(x - 2, +1, 12, getHeight() - 2, 4, 4);
					ret = true;
				}
			}
			
			// While a marked area exists, painting updates the selection: keys inside it are added
			// and keys outside are removed.
			if(markedAreaStart != null){
				if(x>markedAreaStart.getX() && x<markedAreaEnd.getX()+markedAreaStart.getX()){
					sp.addMarkedKey(k);
				}else{
					sp.removeMarkedKey(k);
					
				}
			}
			
			int icon_in = 0;
			int icon_out = 0;
			
			if(sp.isMarked(k)){
				sp.addMarkedKey(k);
				icon_in = Icons.KEY_MARKED_IN_BEZIER;
				icon_out = Icons.KEY_MARKED_OUT_BEZIER;
			}else{
				icon_in = Icons.KEY_IN_BEZIER;
				icon_out = Icons.KEY_OUT_BEZIER;
			}
			
			int y = 3;
			
			// Maps the internal value into the strip's height; for height 46 and internal value
			// 0.5, y = 40*0.5-3 = 17. Strips of 17 px or less use a fixed y of 3.
			if(getHeight()>17)
				y = (int) ( (getHeight()-6)*k.getInternalValue() - 3.0F );

			
			Icons.drawIcon(g, icon_in , x - 1, y);
			Icons.drawIcon(g, icon_out , x + 4, y);

		}

		lastX = x;
		lastValue = valueScreen;
		return ret;
	}

	public void setBg(Color bg) {
		this.bg = bg;
	}

	/**
	 * Reports 1 rather than 0 when no keys are set.
	 */
	public int getNumKeys() {
		if (keys == null)
			return 1;
		else
			return keys.length;
	}


	/**
	 * The tweener is stored even when it is not keyframed, so its curve is still painted while
	 * keys are null.
	 */
	public void setkeys(Tweener tw) {
		System.out.println("setkeys.......");
		tweener = tw;
		if(tw.isKeyframed()){
			this.keys =  tweener.getKeys();
		}else{
			this.keys = null;
		}
	}
	
	public int getTempPosition() {
		return tempPosition;
	}

	public void setTempPosition(int temp) {
		tempPosition = temp;
	}

	@Override
	public void setMarkedArea(int x1, int y1, int mouseX, int mouseY) {
		markedAreaStart = new vec2i(x1,y1);
		markedAreaEnd = new vec2i(mouseX,mouseY);
		repaint();
		
	}

	@Override
	public void resetMarkedArea() {
		markedAreaEnd = null;
		markedAreaStart = null;
		repaint();
	}

	@Override
	public KeyFloat[] getKeys() {
		return keys;
	}
}
