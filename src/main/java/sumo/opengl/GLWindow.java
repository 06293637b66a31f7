package sumo.opengl;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import sumo.project.SceneIF;

/**
 * Window built on the LWJGL Display.
 */
public class GLWindow {

	
	static DisplayMode modes[];

	DisplayMode mode;
	int screenWidth = 0;
	int screenHeight = 0;

	public String infotxt = "";
	private String title = null;

	int frames = 0;
	int fps = -1;
	long fpsstart;
	OpenGLSettings settings;


	/**
	 * Exits the process if the mode cannot be set.
	 */
	private void init(DisplayMode mode) {
		try {
			Display.setDisplayMode(mode);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}


		if (mode == null) System.out.println("nMODE NULL!!!!!!!!!");

		screenWidth = mode.getWidth();
		screenHeight = mode.getHeight();

	}


	public GLWindow(DisplayMode m, OpenGLSettings settings) {
		System.out.println(m.getWidth() + "x" + m.getHeight() + "!!!");
		this.settings = settings;
		init(m);
	}

	boolean fboinited = false;
	public boolean playing = true;
	public boolean renderScene(SceneIF s) {
		return renderScene(s,true);
	}


	/**
	 * Returns false to stop the render loop: close requested, playing off, or Escape held. With
	 * updateDisplay false, the caller must call Display.update itself.
	 */
	public boolean renderScene(SceneIF s, boolean updateDisplay) {
		Display.processMessages();


		if (Display.isCloseRequested()) {
			System.out.println("display close requested...");
			return false;
		}
		if (playing == false) return false;

		if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)){
			System.out.println("escape...");
			return false;
		}

		/* render */

		common.glInit(mode.getWidth(), mode.getHeight());

		GL11.glClearDepth(1110);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);

		GL11.glLoadIdentity();

		s.render();
				
		if (updateDisplay) Display.update();

		return true;
	}


	/**
	 * The title is built from the mode set before create. The mode is looked up by size,
	 * preferring the frequency and at least 32 bpp; the process exits if the lookup fails.
	 */
	public void open() {

		if (title == null) {
			title =  Display.getDisplayMode().getWidth() + "x" + Display.getDisplayMode().getHeight() + " " + Display.getDisplayMode().getBitsPerPixel() + "bpp ";
			Display.setTitle(title);
		}

		try {
			Display.setVSyncEnabled(settings.getVsynch());
			Display.create(new PixelFormat(settings.getBpp(),8,8,8,settings.getMultisampling()));
			mode = findDisplayMode(screenWidth, screenHeight, 32, settings.getFrequency());

			if (mode == null) {
				System.out.println("no displaymode found");
				System.exit(1);
			}

			common.glInit(screenWidth, screenHeight);

			Display.setFullscreen(settings.isFullScreen());

			Keyboard.create();

			System.out.println("Display version: " + Display.getVersion());
			System.out.println("Display adapter: " + Display.getAdapter());
			Display.setTitle(title);


		} catch (Exception e) {
			System.out.println("exeption: " + e);
			e.printStackTrace();
		}
	}

	public void close()  {
		try {
			Display.destroy();
		} catch (Exception e) {
			System.out.println("exeption: " + e);
			e.printStackTrace();
		}
	}


	/**
	 * The first matching mode in the driver's list wins and is also made the current display mode;
	 * when none has the bpp and frequency, the first of that size does (Linux reports 24 bpp, Xvfb
	 * 0 Hz). Without one of that size a window of that size is returned; null when the query fails.
	 */
	public static DisplayMode findDisplayMode(int width, int height, int bpp, int hz) {
		try { 
			modes = Display.getAvailableDisplayModes();

			Display.setTitle("demo");
			for (int i = 0; i < 2 * modes.length; i++) {
				DisplayMode m = modes[i % modes.length];
				if (m.getWidth() == width
						&& m.getHeight() == height
						&& (i >= modes.length || m.getBitsPerPixel() >= bpp
						&& m.getFrequency() == hz)) { 
					i %= modes.length;

					System.out.println(modes[i].getWidth() + " " + modes[i].getHeight());
					try {
						Display.setDisplayMode(modes[i]);
					} catch (Exception e) { 
						e.printStackTrace();
					}

					return modes[i];
				}
			}
			return new DisplayMode(width, height);
		} catch (Exception e) {
			System.out.println(e);
		}
		return null;

	}

	
	/**
	 * Only modes of at least 24 bpp are listed.
	 */
	public static ArrayList <DisplayMode> getDisplayModes() {
		ArrayList <DisplayMode> modez = new ArrayList<DisplayMode>();
		try { 
			modes = Display.getAvailableDisplayModes();
			for (int i = 0; i < modes.length; i++) {
				if (modes[i].getBitsPerPixel() >= 24) modez.add(modes[i]);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return modez;

	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		Display.setTitle(title);
	}


	/**
	 * Call once per frame. The count is printed about once per second.
	 */
	public void showInfo()  {
		frames++;

		if (Sys.getTime() > fpsstart + 1000) {
			fpsstart = Sys.getTime();
			fps = frames;
			frames = 0;
			System.out.println(fps + " fps");
		}


	}

}
