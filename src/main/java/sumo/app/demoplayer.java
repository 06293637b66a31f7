/*
 * Plays a project without the editor GUI. It waits for the GLDisplayMode choice, then sets up and
 * installs a Project and opens the GL window. It loads data/demo.xml, renders every scene once,
 * then draws scene 0 each frame until renderScene returns false, and exits the process.
 */
package sumo.app;

import javax.swing.UIManager;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.gui.dialogs.GLDisplayMode;
import sumo.gui.dialogs.exceptionDialog;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.ResourceManager;
import sumo.shader.ShaderPartProgram;
import sumo.util.FPSCounter;
import sumo.util.Log;

public class demoplayer {

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			Log.error(e);
		}


		// Busy-waits on the finished flag, checking every 10 ms; mode and settings are read only
		// after it turns true.
		final GLDisplayMode displaySelect = new GLDisplayMode();

		//wait for res selection
		while(displaySelect.finished == false) {
			try { Thread.sleep(10);} catch (Exception e){}
		}
		
		Project p = new Project();
		// guimode is static and set before init, so init already runs in player mode; shader
		// watching is turned off and relative resource paths are turned on before the project is
		// installed.
		Project.guimode = false;
		p.init();
		ShaderPartProgram.watchshaders = false;

		ResourceManager.useRelativePath = true;
		Project.setProject(p);
		p.setOpenGLSsettings(displaySelect.settings);

		/** Create Opengl Window            */
		
		GLWindow win = new GLWindow(displaySelect.mode, displaySelect.settings);
		win.open();		

		if (Display.isCreated()) {
			Display.processMessages();
			try {
				Display.swapBuffers();
				Display.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		System.gc();

		FBO.initFrameBufferTextures(displaySelect.settings);

		System.gc();
		
		String path = "data/";
		ProjectFile.load(p, path+"demo.xml");
				
		// loadingBar keeps returning true while resources load; the empty body just spins until it
		// returns false.
		while (Project.getProject().getResourceManager().loadingBar()) {
		}
		FBO.initFrameBuffers();


		GL11.glClearColor(0f, 0f, 0f, 1f);
		if (Display.isCreated()) {
			Display.processMessages();
			try {
				Display.swapBuffers();
				Display.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Renders each scene once between clears before playback; the play loop itself only ever
		// draws scene 0.
		for (int i = 0;i<Project.getProject().getNumScenes();i++) {
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			win.renderScene(Project.getProject().getScene(i), false);
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		}

		boolean isPlaying = false;
		
		FPSCounter fps = new FPSCounter();

		fps.setOutput(false);

		try {

			
			// run
			while (win.renderScene(Project.getProject().getScene(0))) {
				fps.nextFrame();	
				
				// Reaching the project length only clears win.playing; the loop ends only when
				// renderScene returns false.
				if (Project.getProject().getTime()>=Project.getProject().getLength()) {
					win.playing = false;
				}
				
				// Starts the timer once, on the first frame where every resource has loaded.
				if (!isPlaying && Project.getProject().getResourceManager().isAllLoaded()) {
					Project.getProject().getTimer().play();
					isPlaying = true;
				}

				
				try { Thread.sleep(5); } catch (Exception e){}
			}

			win.close();



		} catch (Exception e) {
			new exceptionDialog(e);
		}


		System.exit(0);
	}

}
