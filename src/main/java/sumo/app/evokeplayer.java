/*
 * Runs the evoke project as a keyboard-driven presentation at 1280x720 with vsync. It loads
 * evoke.xml and picks the evokebeam and v3dplayer plugins from the current scene's lines. It then
 * loops: handle keys, render a scene and, in scenes 10 and 11, draw an animated text overlay. A
 * shared 150-tick key lockout throttles every key. A first show screen of type 4 or 5 switches to
 * scene 10 or 11 with its text and a jingle.
 */
package sumo.app;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.gui.AbstractLine;
import sumo.gui.dialogs.exceptionDialog;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.common;
import sumo.plugins.evokebeam.data.Text;
import sumo.plugins.evokebeam.data.sound;
import sumo.plugins.evokebeam.evokebeam;
import sumo.project.Project;
import sumo.project.ProjectFile;

public class evokeplayer {

	/**
	 * Sys.getTime of the last handled key; every key handler and each overlay trigger overwrites
	 * it, so one press locks out all keys.
	 */
	static long lastkeypress = 0;
	
	/**
	 * True once more than 150 Sys.getTime ticks have passed since lastkeypress, so a held key
	 * repeats its action about every 150 ticks.
	 */
	static boolean keyrepeat() {
		if (lastkeypress+150 < Sys.getTime())
			return true;
		return false;
	}
	
	static sound jingle;
	public static sumo.plugins.v3dplayer.Main player3d;

	public static void main(String[] args) {

		
		
		Project p = new Project();
		p.guimode = false;
		p.init();
		Project.setProject(p);

		OpenGLSettings settings = new OpenGLSettings(1280,720, true);
		settings.setVsynch(true);
		System.out.println("hjdhdjdnjk");
		p.setOpenGLSsettings(settings);

		/** Create Opengl Window            */
		GLWindow win = new GLWindow(settings.findMode(),settings);
		win.open();	

		
		// hide the mouse cursor with a transparent 1x1 cursor
		try {
     		IntBuffer ibuf = ByteBuffer.allocateDirect(4).asIntBuffer();
    		Cursor cursor = new Cursor(1,1,0,0,1,ibuf,null);
    		Mouse.setNativeCursor(cursor);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		FBO.initFrameBufferTextures(settings);

		
		// Adds ../evoke/ as an extra resource search path and prefers ../evoke/evoke.xml, when it
		// exists, over the fixed absolute file.
		p.getResourceManager().addAlternativePath("../evoke/");
		File f = new File("../evoke/evoke.xml");
		if(f.exists()) {
			ProjectFile.load(p, "../evoke/evoke.xml");
		} else {
			ProjectFile.load(p, "C:/evoke/sumobeam/evoke.xml");	
		}
		
		while (Project.getProject().getResourceManager().loadingBar()) {
		}
		
		if (Project.getProject().getResourceManager().isAllLoaded()) FBO.initFrameBuffers();
		
		
		evokebeam beam = null;
		
		// Scans every line of the current scene, and if several hold the same plugin type the last
		// one wins; the loop below dereferences beam, so the scene needs an evokebeam line.
		ArrayList<AbstractLine> allLines = Project.getProject().getCurrentScene().getAllLines();
		for(AbstractLine line:allLines) {
			if (line.plugin instanceof evokebeam) {
				beam = (evokebeam)line.plugin;
			}
			if (line.plugin instanceof sumo.plugins.v3dplayer.Main) player3d = (sumo.plugins.v3dplayer.Main)line.plugin;
		}
		
		
		int currentScene = 0;

		Text urgentText = new Text();
		
		// run
		try {
			win.renderScene(Project.getProject().getScene(1), false);
			Display.update();
			boolean isPlaying = false;
			boolean cont = true;

			while (cont) {
				
				if (!isPlaying) {
					Project.getProject().getTimer().play();
					isPlaying = true;
					System.out.println("is playing");
				}
				
					
				try { Thread.sleep(5); } catch (Exception e){}
			
				if (Keyboard.isKeyDown(Keyboard.KEY_1) && keyrepeat()) {
					lastkeypress =Sys.getTime();
					if (!beam.mute) beam.jingle_long_fmod.playSound();
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_2) && keyrepeat()) {
					lastkeypress =Sys.getTime();
					if (!beam.mute) beam.jingle_short_fmod.playSound();
				}


				// Triggers only from a scene other than 10 or 11, so a type 4 or 5 screen does not
				// restart the overlay every frame; only the U key sets the scene back to 0.
				if (beam.show != null && beam.show.getScreens().size()>0 && currentScene != 10 && currentScene != 11) {
					// Type 5 builds a 1000 by 140 text box at (100, 475), size 80, from text 1 of
					// the first screen, then switches to scene 11, rewinds time to 0 and plays the
					// short jingle. Type 4 does the same with scene 10 and the long jingle.
					if (beam.show.getScreens().get(0).type == 5) {
						lastkeypress =Sys.getTime();
						urgentText = new Text();
						urgentText.setMaxWidth(1000);
						urgentText.setMaxHeight(140);
						urgentText.setX(100);
						urgentText.setY(475);
						urgentText.size = 80;
						urgentText.setText(""+beam.show.getScreens().get(0).getText(1).tb.txt , 30, 30, 30, true);
						currentScene = 11;
						Project.getProject().setTime(0f);
						 
						if (!beam.mute) beam.jingle_short_fmod.playSound();
					}
					
					if (beam.show.getScreens().get(0).type == 4) {
						lastkeypress =Sys.getTime();
						urgentText = new Text();
						urgentText.setMaxWidth(1000);
						urgentText.setMaxHeight(140);
						urgentText.setX(100);
						urgentText.setY(475);
						urgentText.size = 80;
						urgentText.setText( beam.show.getScreens().get(0).getText(1).tb.txt , 30, 30, 30, true);
						currentScene = 10;
						Project.getProject().setTime(0f);
						if (!beam.mute) beam.jingle_long_fmod.playSound();
						
					}
				}

				// Space and the right arrow both advance the show, space through nextSlideSmooth;
				// N and M toggle doRegularUpdates and mute.
				if (Keyboard.isKeyDown(Keyboard.KEY_SPACE) && keyrepeat()) {
					beam.show.nextSlideSmooth();
					lastkeypress =Sys.getTime();
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_N) && keyrepeat()) {
					beam.doRegularUpdates = !beam.doRegularUpdates;
					lastkeypress =Sys.getTime();
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_M) && keyrepeat()) {
					beam.mute = !beam.mute;
					lastkeypress =Sys.getTime();
				}
				
				if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT) && keyrepeat()) {
					beam.show.nextSlide();
					lastkeypress =Sys.getTime();
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_LEFT) && keyrepeat()) {
					beam.show.previousSlide();
					lastkeypress =Sys.getTime();
				}
				
				// U returns to scene 0, draws the status_updating overlay in 2D and runs
				// xmlp.update within this frame, then switches back to 3D before the scene render
				// below.
				if (Keyboard.isKeyDown(Keyboard.KEY_U) && keyrepeat()) {
					lastkeypress =Sys.getTime();
					
					beam.doUpdate = true;
					currentScene = 0;
					common.switchTo2dd();
					if (beam.doUpdate) {
						beam.status_updating.draw(1.0f);
						beam.xmlp.update();
					}
					common.switchTo3d();
				}

				// A false return ends the loop; the overlays below draw over this frame before
				// Display.update shows it.
				cont = win.renderScene(Project.getProject().getScene(currentScene), false);
			
			if (currentScene == 10) {
				
					float fade = 0.0f;
					GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
					
					GL11.glLoadIdentity();
					// The line animation loops every 9.3 seconds of project time; clearing depth
					// first keeps the scene's depth values from hiding it and the text.
					beam.lineAnimScene.render(Project.getProject().getTime()%9.3f);
					
					// Between 9.0 and 9.6 seconds the opacity rises with ff and fade runs from 0
					// to 1: at 9.3, ff is 0.3, the opacity 0.3 and fade 0.5. After 9.6, fade stays
					// at 1.
					if (Project.getProject().getTime()>9.0f && Project.getProject().getTime()<9.6f) {
						float ff = (Project.getProject().getTime()-9.0f);
						beam.lineAnimScene.materials.get(0).settings.opacity = (ff);
						beam.lineAnimScene.materials.get(1).settings.opacity = (ff);
						fade = (ff)/0.6f;
					} else
					if (Project.getProject().getTime()>9.6f) {
						beam.lineAnimScene.materials.get(0).settings.opacity = 0.6f;
						fade = 1.0f;
					} else {
						beam.lineAnimScene.materials.get(0).settings.opacity = 0.0f;
						beam.lineAnimScene.materials.get(1).settings.opacity = 0.0f;
					}
					
					
					GL11.glLoadIdentity();
					GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
					
					common.switchTo2dd();
					urgentText.draw(fade);
					common.switchTo3d();
			}


			if (currentScene == 11) {
				
					float fade = 0.0f;
					GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
					
					GL11.glLoadIdentity();
					beam.lineAnimScene.render(Project.getProject().getTime()%9.3f);
					
					// Same fade as scene 10 but between 2.0 and 2.6 seconds, so the text appears
					// sooner; at 2.45, ff is 0.45 and fade 0.75.
					if (Project.getProject().getTime()>2.0f && Project.getProject().getTime()<2.6f) {
						float ff = (Project.getProject().getTime()-2.0f);
						beam.lineAnimScene.materials.get(0).settings.opacity = (ff);
						beam.lineAnimScene.materials.get(1).settings.opacity = (ff);
						fade = (ff)/0.6f;
					} else
					if (Project.getProject().getTime()>2.6f) {
						beam.lineAnimScene.materials.get(0).settings.opacity = 0.6f;
						fade = 1.0f;
					} else {
						beam.lineAnimScene.materials.get(0).settings.opacity = 0.0f;
						beam.lineAnimScene.materials.get(1).settings.opacity = 0.0f;
					}
					
					
					GL11.glLoadIdentity();
					GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
					
					common.switchTo2dd();
					urgentText.draw(fade);
					common.switchTo3d();
			}

			
			
				Display.update();
				
			}
			



		} catch (Exception e) {
			new exceptionDialog(e);
		}


		System.exit(0);
	}
}
