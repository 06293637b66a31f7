/*
 * Hosts a scene's editing area: a scrollable plugin panel of layer lines, a time ruler, zoom and
 * scroll bars, time controls and two zoom buttons, all placed by absolute coordinates in myResize.
 * The zoom level pixelPerSecond and the scroll panel's scrollOffsetTime together map between
 * seconds and screen pixels. The line, ruler and scroll components call back into this panel for
 * those conversions. Marked keyframes are gathered in markedKeys and shifted together while
 * dragging. Repaints of the timing views fan out through repaintTimings, and the timing view state
 * is written to and read from XML attributes.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.lwjgl.Sys;
import org.w3c.dom.Element;

import sumo.gui.lines.BasicLine;
import sumo.gui.timing.TimingPanel;
import sumo.gui.timing.TimingScrollPanel;
import sumo.gui.timing.TimingZoomPanel;
import sumo.gui.timing.timeControlPanel;
import sumo.math.vec2f;
import sumo.opengl.AWTGLPanel;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.project.SceneIF;

import caldaTra.KeyFloat;

public class ScenePanel extends JPanel implements SceneIF{
	
	private int timingWidth = 0;
	/**
	 * Horizontal scale: the default 100 means one second spans 100 pixels; setZoom and loadTiming
	 * change it.
	 */
	int pixelPerSecond = 100;
	public TimingPanel timingPanel;
	/**
	 * addMarkedKey keeps this list free of duplicates; moveMarkedKeys and deleteMarkedKeys act on
	 * the whole list at once.
	 */
	public ArrayList<KeyFloat> markedKeys = new ArrayList<KeyFloat>();
	private AWTGLPanel glPanel;
	private JScrollPane scrolledPluginPanel;
	private PluginPanel pluginPanel;
	private TimingZoomPanel timingZoomPanel;
	private TimingScrollPanel timingScrollPanel;
	/**
	 * The value -9999 means no drag reference time has been taken yet; moveMarkedKeys replaces it
	 * on its first call.
	 */
	public float keyDraggStartTime=-9999;
	public timeControlPanel timeControll;
	private int color=0;
	
	/**
	 * Shifts each marked key by the time moved since the previous call, so repeated calls during a
	 * drag add up to the total drag distance. Example: with reference 2.0, a call with 2.3 moves
	 * each key by 0.3 and makes 2.3 the new reference; the first call after the sentinel moves by
	 * 0.
	 */
	public void moveMarkedKeys(float draggTime) {
		if(keyDraggStartTime == -9999) {
			keyDraggStartTime = draggTime;
		}
		float diff = draggTime - keyDraggStartTime;
		for(int i=0;i<markedKeys.size();i++) {
			markedKeys.get(i).setTime(markedKeys.get(i).getTime() + diff);
		}
		
		keyDraggStartTime = draggTime;
		repaintTimings();
	}
	
	public AWTGLPanel getGlPanel() {
		return glPanel;
	}

	public void setGlPanel(AWTGLPanel glPanel) {
		this.glPanel = glPanel;
	}

	public ScenePanel() {
		// With no layout manager, children are positioned only by setBounds, mostly in myResize.
		setLayout(null);
		
		//zoombereich (stufe+2x sec)
		timingZoomPanel = new TimingZoomPanel(this);
		add(timingZoomPanel);
		
		//offesetbereich (welche zeit befindet sich am anfang des timingspanels)
		timingScrollPanel = new TimingScrollPanel(this);
		add(timingScrollPanel);
		
		//darstellung der zeit in sekunden
		timingPanel = new TimingPanel();
		add(timingPanel);
		timingPanel.setScenePanel(this);
		
		pluginPanel = new PluginPanel(this);
		pluginPanel.setPreferredSize(new Dimension(500,1000));
		
		scrolledPluginPanel = new JScrollPane(pluginPanel,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolledPluginPanel.getVerticalScrollBar().setUnitIncrement(20);
		
		// Provisional bounds; myResize later sets the real size from the panel size.
		scrolledPluginPanel.setBounds(0,40,580,300);
		
		scrolledPluginPanel.getHorizontalScrollBar().setEnabled(true);
		scrolledPluginPanel.getVerticalScrollBar().setEnabled(true);
		add(scrolledPluginPanel);
		
		timeControll = new timeControlPanel(this);
		add(timeControll);
		
		zoom1 = new Button(Icons.ICON_ZOOM_OUT,"change zoom");
		zoom2 = new Button(Icons.ICON_ZOOM_IN,"change zoom");
		
		zoom1.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent arg0) {
				
			}

			public void mouseEntered(MouseEvent arg0) {
				
			}

			public void mouseExited(MouseEvent arg0) {
				
			}

			public void mouseReleased(MouseEvent arg0) {
				
			}

			public void mousePressed(MouseEvent arg0) {
				// Pressing zoom-out goes one step lower; setZoomStep clamps at step 0, so repeated
				// presses stay there.
				setZoomStep(currentzoom-1);
				
			}
			
		});
		
		zoom2.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent arg0) {
				
			}

			public void mouseEntered(MouseEvent arg0) {
				
			}

			public void mouseExited(MouseEvent arg0) {
				
			}

			public void mouseReleased(MouseEvent arg0) {
				
			}

			public void mousePressed(MouseEvent arg0) {
				setZoomStep(currentzoom+1);
				
			}
			
		});
		
		
		add(zoom1);
		add(zoom2);
		
		
	}
	
	/**
	 * Zoom factors indexed by currentzoom; setZoomStep multiplies the chosen factor by the zoom
	 * panel's maximum pixels per second.
	 */
	private static final float[] zoomSteps = {0.02f,0.05f,0.1f,0.2f,0.4f,0.7f,1f,1.5f,2f};
	
	int currentzoom=0;
	Button zoom1;
	Button zoom2;
	
	/**
	 * Clamps step into 0..8, stores the factor in the zoom panel, then derives pixelPerSecond from
	 * it. Example: step 12 becomes 8 with factor 2; if getMaxPixelPerSecond returned 200,
	 * pixelPerSecond becomes 400.
	 */
	public void setZoomStep(int step) {
		if(step >= zoomSteps.length) step = zoomSteps.length-1;
		if(step < 0) step = 0;
		
		timingZoomPanel.zoom.setValue(zoomSteps[step]);
		currentzoom = step;
		repaintTimings(true);
		setZoom((int) (timingZoomPanel.zoom.getValue()*timingZoomPanel.getMaxPixelPerSecond()));
	}
	
	public void paint(Graphics g) {
		
		
		g.setColor(Settings.windowBackground);
		g.fillRect(0,0,getWidth(),getHeight());
		
		g.setFont(Settings.font);
		g.setColor(Settings.pluginTitleBackground);
		// Starting the rounded strip at y -10 pushes its top corners off-panel, so only the lower
		// corners show rounded.
		g.fillRoundRect(0,  -10,getWidth(),40,5,5);
		
		// Children are painted after the background and before the debug outline, so the outline
		// lies on top of them.
		paintComponents(g);
		
		if(Project.getProject().debugGUI) {
			g.setFont(Settings.smallfont);
			g.setColor(Color.green);
			g.drawString(getClass().getName(), 10, 15);
			g.drawRect(0,0,getWidth()-1,getHeight()-1);
		}
		
	}

	public void setPos(float time) {
		Project.getProject().getTimer().setTime(time);
		myRepaint();
	}
	
	public void addMarkedKey(KeyFloat k) {
		if(!markedKeys.contains(k))
			markedKeys.add(k);
	}
	
	public void resetMarkedKeys() {
		myRepaint();
		markedKeys.clear();
	}
	
	public void myRepaint() {
		timingPanel.repaint();
		repaint();
	}

	public void addPlugin(PluginIF plugin) {
		pluginPanel.addPlugin(plugin);
	}

	/**
	 * Recomputes all child bounds from the new size. The ruler and scroll bar start at
	 * BasicLine.POS_KEYFRAMEPANEL, so their x coordinates line up with the keyframe area of each
	 * line. The zoom controls sit 53 pixels above the bottom edge.
	 */
	public void myResize(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
		setLayout(null);
		
		pluginPanel.setBounds(0,0,w-5,16);
		pluginPanel.rebuildPluginComponents();
		pluginPanel.updateUI();
		
		
		scrolledPluginPanel.setBorder(null);
		scrolledPluginPanel.setBounds(0,30,w-0,h-110);
		
		scrolledPluginPanel.repaint();
		scrolledPluginPanel.getViewport().updateUI();
		scrolledPluginPanel.setBorder(null);

		// Example: with width 1000 and POS_KEYFRAMEPANEL 300, the timing area is 685 pixels wide;
		// isTimeVisible depends on this value.
		timingWidth = getWidth()-BasicLine.POS_KEYFRAMEPANEL-15;
		timingPanel.setBounds(BasicLine.POS_KEYFRAMEPANEL, 5, timingWidth, 24);
		
		//zoomleiste festen postions geben
		zoom1.setBounds(10,getHeight()-53,16,15);
	zoom2.setBounds(30,getHeight()-53,16,15);
	timingZoomPanel.setBounds(BasicLine.POS_KEYFRAMEPANEL-130,getHeight()-53,120,18);
		timingScrollPanel.setBounds(BasicLine.POS_KEYFRAMEPANEL, getHeight()-53, getWidth()-BasicLine.POS_KEYFRAMEPANEL-20, 17);
		
		myRepaint();
		updateUI();
	}
	
	
	public void addLayer(PluginIF plug) {
		pluginPanel.addPlugin(plug);
	}
	
	public void render() {
		pluginPanel.renderPluginsGL();
	}

	public int getTimingWidth() {
		return timingWidth;
	}

	public PluginPanel getPluginPanel() {
		return pluginPanel;
	}

	public void removeSelectedLayer() {
		
	}

	public void selectNextLayer() {
		
	}

	public void selectPreviousLayer() {
		
	}
	
	public TimingPanel getTimingPanel() {
		return timingPanel;
	}

	public void setTimingPanel(TimingPanel timingPanel) {
		this.timingPanel = timingPanel;
	}

	public TimingScrollPanel getTimingScrollPanel() {
		return timingScrollPanel;
	}

	public void setTimingScrollPanel(TimingScrollPanel timingScrollPanel) {
		this.timingScrollPanel = timingScrollPanel;
	}
	
	long lastrepaint=0;
	long lastrepaintvalues=0;
	public void repaintTimings() {
		repaintTimings(true);
		
	}
	
	/**
	 * With ignoreTiming false, returns without repainting when the last repaint was within 50
	 * Sys.getTime ticks, which limits the repaint rate. The no-argument overload and setZoom pass
	 * true, so they always repaint.
	 */
	public void repaintTimings(boolean ignoreTiming) {
		if(!ignoreTiming) {
		
		if ((Sys.getTime()-lastrepaint)<=50){
			return;
		}
		}
		timeControll.repaint();
		timingPanel.repaint();
		pluginPanel.repaintTimings();
		// The timestamp is updated on every executed repaint, forced or not, so a forced repaint
		// also delays the next throttled one.
		lastrepaint = Sys.getTime();
	}
	
	public void repaintValueControllers() {
		pluginPanel.repaintValueControllers();
	}

	/**
	 * After the scale changes, the scroll panel recenters on the cursor so the current time stays
	 * in view.
	 */
	public void setZoom(int value) {
		pixelPerSecond = value;
		repaintTimings(true);
		timingScrollPanel.centerCursor();
	}
	
	/**
	 * Gives the x offset from the start of the timing area: the absolute pixel of time minus the
	 * pixel of the scroll offset, each truncated to int separately. Example: at 100 px/s, time 2.5
	 * and offset 1.0 give 250 - 100 = 150.
	 */
	public int getTimeInPixelsScreen(float time) {
		return getTimeInPixel(time)-getTimeInPixel(timingScrollPanel.scrollOffsetTime);
	}
	
	public int getTimeInPixel(float time) {
		return (int) (pixelPerSecond * time);
	}
	
	/**
	 * Inverse of getTimeInPixelsScreen: x 150 at 100 px/s with offset 1.0 gives 2.5 s. That result
	 * is then snapped to a frame time by the project when Settings.snapToFrames is set.
	 */
	public Float getTimeFromPixelScreen(int x){
		float time = (float)x / (float)pixelPerSecond + timingScrollPanel.scrollOffsetTime; 
		if(Settings.snapToFrames) {
			return Project.getProject().getFrameSnapedTime(time);
		} else {
			return time;
		}
	}
	
	/**
	 * Converts a pixel distance to seconds with no scroll offset and no snapping, as used for
	 * widths.
	 */
	public Float getTimeFromPixel(int x){
		return (float)x / (float)pixelPerSecond;
	}

	/**
	 * The visible window is inclusive at both ends, from the offset to the offset plus the timing
	 * width in seconds. Example: offset 1, width 500 and 100 px/s give [1, 6].
	 */
	public boolean isTimeVisible(float time) {
		if(time >= timingScrollPanel.scrollOffsetTime && 
				time<= timingScrollPanel.scrollOffsetTime + getTimeFromPixel(getTimingWidth())) return true;
		return false;
	}

	public boolean isMarked(KeyFloat k) {
		return markedKeys.contains(k);
	}
	
	public void removeMarkedKey(KeyFloat k) {
		markedKeys.remove(k);
	}

	public void deleteMarkedKeys() {
		pluginPanel.deleteMarkedKeys(markedKeys);
	}

	
	public int getNumLayers() {
		return pluginPanel.getNumLayers();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int newColor) {
		color = newColor;
		
	}

	public void save(Element root) {
		pluginPanel.save(root);
		
	}

	public void addTimeArea(vec2f area) {
		timingPanel.addTimeArea(area);
		
	}

	public void clearTimeAreas() {
		timingPanel.clearTimeAreas();
		
	}

	/**
	 * Both values are stored as strings; loadTiming parses them back.
	 */
	public void saveTiming(Element root) {
		root.setAttribute("offsetTime",String.valueOf(timingScrollPanel.scrollOffsetTime));
		root.setAttribute("pixelPerSecond",String.valueOf(pixelPerSecond));
		
	}

	/**
	 * DOM getAttribute returns "" for a missing attribute, so each present value is applied and an
	 * absent one leaves the current value. Nothing is repainted here.
	 */
	public void loadTiming(Element element) {
		if(!element.getAttribute("offsetTime").equals("")) {
			timingScrollPanel.scrollOffsetTime = Float.parseFloat(element.getAttribute("offsetTime"));
		}
		if(!element.getAttribute("pixelPerSecond").equals("")) {
			pixelPerSecond = Integer.parseInt(element.getAttribute("pixelPerSecond"));
		}
		
	}
	
	/**
	 * Collects this line's keys plus, recursively, its children's keys unless the line is
	 * minimized. A minimized line's own keys are still included; only those of its hidden
	 * descendants are left out.
	 */
	public ArrayList<KeyFloat> getAllVisibleKeys(AbstractLine line) {
		ArrayList<KeyFloat> keys = new ArrayList<KeyFloat>();
		KeyFloat ckeys[] = line.drawableLine.getKeyFramePanel().getKeys();
		if(ckeys != null) {
			for(int i=0;i<ckeys.length;i++) {
				keys.add(ckeys[i]);
			}
		}
		
		if(!line.isMinimized) {
			for(AbstractLine al:line.childs)
				keys.addAll(getAllVisibleKeys(al));			
		}
		return keys;
	}

	public ArrayList<KeyFloat> getAllVisibleKeys() {
		ArrayList<KeyFloat> keys = new ArrayList<KeyFloat>();
		
		ArrayList<AbstractLine> lines = pluginPanel.getAllLines();
		
		for(AbstractLine line:lines) {
			
		keys.addAll(getAllVisibleKeys(line));
		}
		
		//sorting
		Collections.sort(keys, new Comparator() {

			public int compare(Object first, Object second) {
				KeyFloat firstKey = (KeyFloat) first;
				KeyFloat secondKey = (KeyFloat) second;
				return Float.compare(secondKey.getTime(), firstKey.getTime());
			}
		});
		
		return keys;
	}

	public void centerCursor() {
		timingScrollPanel.centerCursor();
		
	}

	/**
	 * Rounds the current time to the nearest frame index before stepping, so the cursor lands on
	 * the frame grid even when it starts between frames. Example: at 25 fps, frame duration 0.04
	 * and time 1.03 give frame 26 (25.75 rounded); one more gives 27 × 0.04 = 1.08 s. Negative
	 * counts step backward.
	 */
	public void moveCursorFrame(int frames) {
		float frameDuration = 1f / Project.getProject().getFPS();
		int currentFrame = Math.round(Project.getProject().getTime() / frameDuration);
		float newtime = (currentFrame + frames) * frameDuration;
		Project.getProject().getTimer().setTime(newtime);
		repaintTimings();
	}

	public ArrayList<AbstractLine> getAllLines() {
		return pluginPanel.getAllLines();
	}
}
