/*
 * Draws a strip of numbered scene slots and switches the project's current scene when the user
 * presses or drags onto a slot. paint works out which slot lies under the last mouse x and stores
 * it in mouseOverScene. The mouse listeners act only on that stored index, so a switch uses the
 * slot found by the most recent paint. changeScene updates the project, hands the main window the
 * new scene's panel and repaints, so setMainwindow must be called before the first switch.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.SceneDetail;
import sumo.project.Project;

public class SceneSelectPanel extends JPanel {
	
	/**
	 * -1 puts the pointer outside every slot; a slot counts as hovered only when x lies strictly
	 * inside it.
	 */
	int mouseX = -1;
	int mouseOverScene = -1;
	/**
	 * Remembers the slot last switched to, so pressing or dragging within the same slot does not
	 * call changeScene again. Its start value -2 differs from every slot index and from -1.
	 */
	int lastScene = -2;
	guiStopWatch watch = null;
	
	guitest mainWindow;
	
	public SceneSelectPanel() {
		addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent arg0) {
				// Drags over the current scene are ignored entirely, including the mouseX update.
				if(Project.getProject().getCurrentSceneNum() == mouseOverScene) return;
				
				mouseX = arg0.getX();
				repaint();
				
				if(lastScene != mouseOverScene) {
					changeScene(mouseOverScene);
					if(mouseOverScene != -1) Project.getProject().setDetailPanel(new SceneDetail(Project.getProject().getScene(mouseOverScene))); 
				}
				lastScene = mouseOverScene;
			}

			public void mouseMoved(MouseEvent arg0) {
				mouseX = arg0.getX();
				repaint();
				
			}
			
		});
		
		addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent arg0) {
				
			}

			public void mouseEntered(MouseEvent arg0) {
				
			}

			public void mouseExited(MouseEvent arg0) {
				// -1 lies left of every slot, so the next paint finds no hovered slot.
				mouseX = -1;
				repaint();
				
			}

			public void mousePressed(MouseEvent arg0) {
				
				//bei mouseover ueber gleicher szene
				if(Project.getProject().getCurrentSceneNum() == mouseOverScene) return;
				
				if(lastScene != mouseOverScene) {
					changeScene(mouseOverScene);
					if(mouseOverScene != -1) Project.getProject().setDetailPanel(new SceneDetail(Project.getProject().getScene(mouseOverScene))); 
				}
				lastScene = mouseOverScene;
			}

			public void mouseReleased(MouseEvent arg0) {
				
			}
			
		});
	}
	
	
	public void changeScene(int sceneNum) {
		
		Project.getProject().setCurrentSceneNum(sceneNum);
		
		// The current scene object is cast to ScenePanel, so scenes reaching this call must be
		// ScenePanel instances.
		mainWindow.setScenePanel(((ScenePanel)Project.getProject().getCurrentScene()));
		
		//scene panel repainten
		guitest.scenePanel.updateUI();
		mainWindow.repaint();
		repaint();
	}
	
	public void paint(Graphics g) {
		if(guiDebugData.debug) {watch = new guiStopWatch(guiDebugData.STOP_SCENESELECT);}
	
		// Each slot is one sixtieth of the width less a 5 pixel margin, with a 3 pixel gap.
		// Example: width 605 gives 10 pixel slots, and slot 2 starts at 5 + 20 + 6 = 31. The loop
		// draws 50 slots.
		int width = (int)(((float)getWidth()-5f)/60f);
		int height = 36;

		g.setColor(Settings.pluginTitleBackground);
		g.fillRect(0, 0, getWidth(),height);
		
		g.setColor(Settings.lineBackground);
		g.fillRect(0, 0, getWidth(), height-10);

		
		g.setFont(Settings.smallfont);
		
		g.setColor(Settings.borderColor);
		g.drawLine(0, height-11, getWidth(), height-11);
		
		boolean mouseOver = false;
		mouseOverScene = -1;
		
		for(int i=0;i<50;i++) {
			boolean selected = false;
			int posx = 5 + i * width + i*3;
			
			if(i == Project.getProject().getCurrentSceneNum())
				selected = true;
			
			if(mouseX > posx && mouseX < posx + width) {
				mouseOver = true;
			} else 
				mouseOver = false;
			
			// The scene's color value indexes Settings.sceneColors.
			g.setColor(Settings.sceneColors[Project.getProject().getScene(i).getColor()]);
				
			//scene farbe ran
			if(selected)
				g.fillRect(posx, 5, width, 21);
			else
				g.fillRect(posx, 5, width, height-16);

			
			//scene hintergrund
			if(selected) {
				g.setColor( Settings.mainColor1);
				g.fillRect(posx+2, 6, width-4, height-23);
			}
			
			//scene mouseover
			if(mouseOver && Project.getProject().getCurrentSceneNum()!=i) {
				g.setColor(Settings.lineBackground);
				g.fillRect(posx+2, 6, width-4, height-23);
				
				// If several slots matched, the last one wins; the listeners read this field
				// later.
				mouseOverScene = i;
			}
			
			
			g.setColor(Color.white);

			
			// Draws one short white tick per layer, stepping 2 pixels down each time.
			for(int j=0;j<Project.getProject().getScene(i).getNumLayers();j++) {
				g.drawLine(posx+14,9+j*2,posx+18,9+j*2);

			}
			
			g.setColor(Color.black);
			g.drawString(""+i, posx+4, 16);
		}
		
		if(guiDebugData.debug) {
			watch.stop();
		}
		
	}


	public void setMainwindow(guitest parent) {
		mainWindow = parent;
	}

}
