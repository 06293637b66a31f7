/*
 * Shows one KeyframedResource as a 16-pixel row: the resource's icon and file name, a dash when no
 * resource is assigned, and a folder icon at the right edge. The constructor links the resource
 * back to this panel and repaints whenever the resource's keys change. Pressing the row either
 * opens the resource's detail view or makes this slot the resource manager's active selection
 * target with a ResourceDetail panel. Which one happens depends on where the press lands and
 * whether a resource is set. The mode flag, toggled by those presses or by setMarked, drives the
 * highlighted look.
 */
package sumo.gui.lineTypeElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.app.main;
import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.ResourceDetail;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.project.Project;

import caldaTra.Tweener;

/**
 * Primary GUI Resource Control
 */
public class guiResource extends JPanel	implements guiLineTypeIF{
	KeyframedResource theResource;
	private boolean mouseOver = false;

	public Component getComponent() {
		return this;
	}
	/**
	 * Creates a resource gui with a back reference to
	 * its keyframed resource.
	 * 
	 * @param keyframedResource
	 */
	public guiResource(KeyframedResource keyframedResource) {
		theResource = keyframedResource;
		// Gives the resource a handle to this panel; theResource must not be null, or this line
		// throws.
		theResource.guiResource = this;
		this.setBounds(new Rectangle(100,16));
		theResource.addKeysChangedListener(new KeyFramesChangedListener() {

			public void keysChanged(KeyFramedIF keyframed) {
				repaint();
			}
			
		});
		this.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			
			}

			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				repaint();
			}

			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}

			// With no resource assigned, each press flips mode. Turning it on registers this slot
			// with the resource manager and shows a ResourceDetail built with the current detail
			// panel; turning it off unregisters the slot and clears the detail panel.
			public void mousePressed(MouseEvent e) {
				if(theResource.getResource()==null){
					mode = !mode;
					if(mode){
						
						Project.getProject().getResourceManager().setActiveResourceSelect(theResource);
						
						Project.getProject().setDetailPanel(new ResourceDetail(theResource, Project.getProject().getDetailPanel()));
					}else{
						
						Project.getProject().getResourceManager().removeActiveResourceSelect(theResource);
						
						Project.getProject().setDetailPanel(null);
						
					}
					repaint();
					
				}else{			
					// With a resource assigned, the rightmost 20 pixels act as the folder button.
					// At width 100, a press at x 85 selects a replacement while x 40 opens the
					// resource's detail; mode is not changed on this path.
					if(e.getX()<getWidth()-20){
						main.gui.showResourceDetail(theResource.getResource());
					}else{
						Project.getProject().getResourceManager().setActiveResourceSelect(theResource);
						Project.getProject().setDetailPanel(new ResourceDetail(theResource, Project.getProject().getDetailPanel()));
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				
			}
			
		});
		
	}

	Color bgColor = Settings.lineBackground;
	public void setBgColor(Color c) {
		bgColor = c;
	}
	guiStopWatch watch = null;
	public void paint(Graphics g) {
		// A stopwatch is created only in debug mode and is stopped at the end under the same flag.
		if(guiDebugData.debug)
			watch = new guiStopWatch(guiDebugData.STOP_GUIRESOURCE);
		
		Graphics2D gd = (Graphics2D) g;
		gd.setFont(Settings.smallfont);
		gd.setColor(Settings.lineBackground);
		gd.fillRect(0,0,this.getWidth(),this.getHeight()-1);
		
		// Marked rows get a mainColor1 band from x 18 and white text; other rows use black text.
		if(mode){
			gd.setColor( Settings.mainColor1 );			
			gd.fillRect(18,2, getWidth(),getHeight()-4);
			gd.setColor( Color.white);
		}else
			gd.setColor( Color.black);
		if(theResource!=null){
			if(theResource.getResource()==null)
				gd.drawString("-",20, 12);
			else{
				Icons.drawIcon(gd,theResource.getResource().getIcon(),1,1);
				// The file name starts at x 20, to the right of the icon drawn at 1,1.
				gd.drawString(theResource.getResource().getFilename(),20, 12);	
			}
			
	
		}else
			gd.drawString("none",2, 12);
		
		// The folder icon is always drawn at width minus 18, inside the 20-pixel area that
		// mousePressed treats as the selection button.
		Icons.drawIcon(gd, Icons.ICON_FOLDER, getWidth()-18, 0);
		gd.setColor( Color.WHITE );		
		gd.drawLine(0,getHeight()-1, getWidth(),getHeight()-1);
		
		if(guiDebugData.debug)
			watch.stop();
	}
	
	/**
	 * Resources are not keyframed here: these methods report false or null and ignore their
	 * arguments.
	 */
	public boolean isKeyframeAble() {
		return false;
	}
	public boolean isKeyFramed() {
		return false;
	}
	public void setIsKeyFramed(boolean b) {
		
	}
	public void setKeyframePanel(KeyFramePanelIF kf) {
		
	}
	private boolean mode = false;
	/**
	 * Sets or clears the highlight without the side effects of a press.
	 */
	public void setMarked(boolean b){
		mode = b;
		repaint();
	}
	public Tweener getKeyframed() {
		return null;
	}
	KeyFramePanel keyframepanel=null;
	/**
	 * Created lazily and reused; unlike the tweener controls, no keys are loaded into it.
	 */
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p) {
		if(keyframepanel==null)
			keyframepanel = new KeyFramePanel(p);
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
