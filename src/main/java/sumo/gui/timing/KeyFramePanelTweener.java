/*
 * Draws one timeline row for a single tweener: a background, the current-time cursor, the
 * tweener's normalized curve sampled every 0.1 time units, and an icon pair for each key, all
 * placed through the ScenePanel's time-to-pixel mapping. The mouse handlers pick a key within a
 * few pixels of its x position and mark it on the ScenePanel. Dragging moves the marked keys to
 * the time under the pointer, and a release without a drag opens a KeyDetail panel. Hit-testing
 * reads the keys array, while painting reads the tweener. setkeys(Tweener) fills both, but
 * setkeys(KeyFramedIF) fills only keys. The static ignoreMouse and usingMouse flags are shared by
 * every instance.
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
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyIF;
import sumo.math.vec2i;
import sumo.project.Project;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Linear;

/**
 * shows the keyframes of one plugin in one line.
 */
public class KeyFramePanelTweener extends JPanel implements KeyFramePanelIF{
	/**
	 * When true, drag handling is skipped in every instance; presses and releases still run.
	 */
	public static boolean ignoreMouse = false;
	/**
	 * Set when a press lands on a key and cleared on release, so other code can tell a key is
	 * being handled.
	 */
	public static boolean usingMouse = false;
	private ScenePanel sp;
	Color bg = Color.red;
	private Object[] keys;
	private boolean mouseOver = false;
	private boolean mouseDown = false;
	private boolean mouseDragged = false;
	/**
	 * The value -999 keeps the stored pointer far off-panel, so the hover test in drawKey matches
	 * no key until the mouse moves over this row.
	 */
	int mouseX = -999;
	int mouseY = -999;
	guiStopWatch watch = null;
	public KeyFramePanelTweener(ScenePanel s){
		sp = s;
		addMouseMotionListener(new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				if(!ignoreMouse){
					// A drag only counts once the current pointer x is over a key, and this is
					// rechecked on each drag event until it is. Once set, it stays set until
					// release.
					if(!mouseDragged){
						if(mouseOverKey(e.getX())!=null)
							mouseDragged = true;
					}
					if(mouseDragged){
						// Every marked key, not just the one under the pointer, is moved to this
						// time.
						sp.moveMarkedKeys(sp.getTimeFromPixelScreen(e.getX()));
					}
	
				}
			}

			public void mouseMoved(MouseEvent e) {
				if(keys!=null){
					mouseX = e.getX();
					mouseY = e.getY();
					repaint();
				}
			}
			
		});
		addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {
				if(keys != null){
					if(keys.length > 0){
						mouseOver = true;
						repaint();
					}
				}
			}

			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				mouseX = -999;
				mouseY = -999;
				if(keys != null){
					if(keys.length > 0)
						repaint();
				}
			}

			public void mousePressed(MouseEvent e) {
				KeyFloat k = mouseOverKey(e.getX());
				if(k!=null){
					usingMouse = true;
					// Pressing an already-marked key keeps the existing multi-selection, so a drag
					// moves all of them; otherwise the selection is replaced by this key alone.
					if(!sp.markedKeys.contains(k)){
						sp.resetMarkedKeys();
						sp.addMarkedKey(k);
					}
				}
				mouseDown = true;
				repaint();
			}

			public void mouseReleased(MouseEvent e) {
				mouseDown = false;
				sp.keyDraggStartTime = -9999;
				repaint();
				usingMouse = false;
				if(!mouseDragged){
					if(keys != null){
						for(int i= 0;i< keys.length;i++){
							KeyFloat k = (KeyFloat)keys[i];
							int x = sp.getTimeInPixelsScreen(k.getTime());
							// The release window runs from x-2 to x+16, which is wider to the
							// right than the ±8 press window. Each matching key replaces the
							// selection and opens a detail panel, so when windows overlap, the
							// last key in array order wins.
							if(e.getX()<x + 16 && e.getX()>x-2 && !mouseDragged){
								sp.resetMarkedKeys();
								sp.addMarkedKey(k);
								Project.getProject().setDetailPanel(new KeyDetail(sp.markedKeys,sp));
							}
							repaint();
						}
					}
				}
				mouseDragged = false;
			}
}
);
	}

	/**
	 * Returns the first key in array order whose screen x lies strictly within 8 pixels of xx. For
	 * example, a key at x=100 matches 93 to 107. Returns null when keys is unset.
	 */
	private KeyFloat mouseOverKey(int xx) {
		if(keys!=null){
			for(int i= 0;i< keys.length;i++){
				KeyFloat k = (KeyFloat)keys[i];
				int x = sp.getTimeInPixelsScreen(k.getTime());
				if(xx<x + 8 && xx>x-8 ){
					return k;	
				}
			}
		}
		return null;
	}
	@Override
	public void paint(Graphics g) {
		if(guiDebugData.debug)
		  watch = new guiStopWatch(guiDebugData.STOP_KEYFRAMEPANEL);
		Graphics2D gd = (Graphics2D) g;
		lastValue = 0;
		lastX = 0;
		g.setColor(bg);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(Color.WHITE);
		g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
		g.setColor(Settings.borderColor);
		g.drawLine(0, 0, 0, getHeight());
		
		// draw Time Cursor
		g.setColor(Settings.timing_cursor);
		int x =sp.getTimeInPixelsScreen(Project.getProject().getTime());
		g.drawLine(x, 0, x, getHeight());
		int lastx = 0;
		int lasty = 0;
		g.setColor(Color.red);
		if(tweener!=null){
			// Sampling starts at the time 10 pixels left of the panel. Because lastx and lasty
			// start at 0, the first segment is drawn from (0,0).
			for(float t=sp.getTimeFromPixelScreen(-10); t<sp.getTimeFromPixelScreen(getWidth());t+= 0.1f){
				// By precedence, this is value times height, minus 1. For example, a value of 0.5
				// at height 40 gives y=19.
				int dy=(int)(tweener.getNormalizedValue(t) * getHeight()-1);
				int dx=sp.getTimeInPixelsScreen(t);
				g.drawLine(lastx,lasty,dx,dy);
				lastx=dx;
				lasty=dy;
			}
		}
			 if (tweener==null) {
				 System.out.println("tweener null!!");
			} else	for(int i=0;i<tweener.getKeys().length;i++){
				
				KeyFloat f = tweener.getKeyByIndex(i);
				// drawKey only stores this y in lastValue; the icon's drawn y is computed again
				// inside drawKey.
				drawKey(g, f, f.getTime(), (int)((f.getInternalValue())*(getHeight())-6)+3);
					
			}
		
		// Shading appears only after setMarkedArea; resetMarkedArea nulls both ends and hides it.
		if(markedAreaStart !=null){
			g.setColor(new Color(0.3f,0.3f,0.3f,0.3f));
			g.fillRect(markedAreaStart.getX(), 0, markedAreaEnd.getX(), 17);
		}
		
		if(guiDebugData.debug)
		  watch.stop();
		
	}
	private int lastValue = 0;
	private int lastX = 0;
	private KeyFramedIF keyframed;
	private int tempPosition;
	vec2i markedAreaStart;
	vec2i markedAreaEnd;
	private Tweener tweener;
	/**
	 * draws a single key
	 * @param g
	 * @param k
	 * @param time
	 * @param valueScreen
	 * @return true if this key is under the mouse cursor
	 */
	private boolean drawKey(Graphics g,KeyFloat k, float time, int valueScreen) {
		boolean ret = false;
		// The 4-pixel left shift makes the two icons, drawn at x-1 and x+4, straddle the key's
		// time.
		int x = sp.getTimeInPixelsScreen(time)-4;
		if(sp.isTimeVisible(time)){
			// The key is highlighted when the stored pointer x lies between x-3 and x+8 and no
			// drag is active. The off-panel value -999 never matches.
			if(mouseX<x + 8 && mouseX>x-3 && !mouseDragged){
				g.setColor(Settings.mainColor1);
				g.fillRoundRect(x-2, 1, 12, getHeight()-2, 4, 4);
				ret = true;
			}
			int icon_in = Icons.KEY_IN_BEZIER;
			int icon_out= Icons.KEY_OUT_BEZIER;
			if(k.getEasing() instanceof Linear ){
				icon_in = Icons.KEY_IN_LINEAR;
				icon_out= Icons.KEY_OUT_LINEAR;
			}
			// An easing direction of 3 takes precedence over the linear/bezier choice made above.
			if(k.getEasingDirection()==3){
				icon_in = Icons.KEY_IN_ABSOLUT;
				icon_out= Icons.KEY_OUT_ABSOLUT;
			}
			
			int y = 3;
			// Rows 17 pixels high or less pin the icons at y=3. Taller rows place them by the
			// key's internal value: height 46 and value 0.5 give (40*0.5)-3 = 17.
			if(getHeight()>17)
				y = (int) ((getHeight()-6)*k.getInternalValue()-3);
			Icons.drawIcon(g, icon_in,x-1,y);
			Icons.drawIcon(g, icon_out,x+4,y);
			
		}
		lastX = x;
		lastValue = valueScreen;
		return ret;
	}
	public void setBg(Color bg) {
		this.bg = bg;
	}
	public void setkeys(KeyFramedIF kf) {
		keyframed = kf;
		// keys is filled only when keyframing is enabled. A null keys disables hit-testing and
		// hover repaints.
		if(kf.getKeyframingEnabled())
			this.keys = keyframed.getKeys();
		else
			this.keys = null;
		
	}
	public int getTempPosition() {
		return tempPosition;
	}
	public void setTempPosition(int count) {
		this.tempPosition = count;
	}
	public void setMarkedArea(int startX,int startY,int endX,int endY){
		markedAreaStart = new vec2i(startX,startY);
		markedAreaEnd = new vec2i(endX,endY);
		repaint();
	}
	public void resetMarkedArea() {
		markedAreaEnd = null;
		markedAreaStart = null;
		repaint();
		
	}
	/**
	 * The cast succeeds only when the stored array's runtime type is KeyFloat[]. It returns null
	 * while keys is unset.
	 */
	public KeyFloat[] getKeys() {
		return (KeyFloat[]) keys;
	}
	
	public void setkeys(Tweener tw) {
		tweener = tw;
		// The tweener is kept even when it is not keyframed, so its curve is still painted while
		// hit-testing is off.
		keys = tw.isKeyframed() ? tw.getKeys() : null;
	}

}
