/*
 * An LWJGL AWT canvas that renders the project's active scene on each paint and keeps mouse state
 * in static fields that other code can read. The constructors build a pixel format from
 * OpenGLSettings, then init stores the settings in the project and installs the mouse listeners.
 * paintGL first resets GL state and creates the shared framebuffer resources through FBO's static
 * initializers. It then renders the scene, updates the FPS count about once a second, draws an
 * optional preview, swaps buffers and can save a screenshot. setScene takes the same lock as the
 * render block.
 */
package sumo.opengl;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import sumo.app.guitest;
import sumo.gui.debug.guiDebugData;
import sumo.gui.detailMenu.RendererDetail;
import sumo.project.Project;
import sumo.project.SceneIF;
import sumo.resource.resourceIF;
import sumo.util.Files;

public class AWTGLPanel extends AWTGLCanvas {

	/**
	 * Scene drawn by paintGL; while it is null, paintGL prints a message instead of rendering.
	 */
	SceneIF activescene = null;

	private OpenGLSettings settings;
	public boolean enabled = true;

	long currenttime = 0;
	long lastfpstime = 0;
	int fps = 0;
	int frames = 0;
	
	String title = "-";
	boolean paused = false;
	/**
	 * Last pointer position from mouseMoved; static, so every panel instance shares it.
	 */
	public static int mousey = 0;
	public static int mousex = 0;
	
	/**
	 * Offset from the last mouseMoved position, not from the previous drag event: moving to
	 * (100,50) and then dragging to (130,40) gives (30,-10).
	 */
	public  static int mouseDragY = 0;
	public  static int mouseDragX = 0;
	/**
	 * True from the first drag event until a mouse button is released.
	 */
	public static boolean mouseWasDragged = false;
	public static boolean mouseover = false;
	
	private boolean renderResourcePreview = false;
	private resourceIF resourcePreview = null;
	
	
	/**
	 * When true, each paintGL saves a screenshot after swapping buffers and calls rendererDetail,
	 * so rendererDetail must be non-null then.
	 */
	public boolean renderingToImages = false;
	public RendererDetail rendererDetail = null;

	public AWTGLPanel(OpenGLSettings settings, boolean sharedContext) throws LWJGLException  {
		// Always uses the first screen device, and shares its context with settings.sharedContext.
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0] , new PixelFormat(settings.getBpp(),settings.getAlpha(),settings.getDepth(),settings.getStencil(),settings.getMultisampling()),settings.sharedContext);
		init(settings);
	}

	public AWTGLPanel(OpenGLSettings settings) throws LWJGLException  {
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0] , new PixelFormat(settings.getBpp(),settings.getAlpha(),settings.getDepth(),settings.getStencil(),settings.getMultisampling()),settings.sharedContext);
		init(settings);
	}

	
	
	/**
	 * Pushes the settings into the project, which FBOManager.glViewport reads, and attaches the
	 * listeners that feed the static mouse fields.
	 */
	private void init(OpenGLSettings settings) {
		this.setSettings(settings);

		
		
		this.addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseDragged(MouseEvent e) {
				mouseWasDragged = true;
				// Drag events do not update mousex and mousey, so the offset keeps growing from
				// where the pointer last moved.
				mouseDragX = e.getX()-mousex;
				mouseDragY = e.getY()-mousey;
			}
			
			@Override
			public void mouseMoved(MouseEvent e) {
				mousex = e.getX();
				mousey = e.getY();
			}
		});
		
		this.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				mouseWasDragged = false;
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				mouseover = false;
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				mouseover = true;				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		
	}


	public void paintGL() {
		if (!enabled) return;
		
		
		try {


			/* render */
			synchronized (this) {

				common.glInit(this.getWidth(), this.getHeight());
				
				GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
				GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

				GL11.glEnable(GL11.GL_DEPTH_TEST);
				GL11.glDisable(GL11.GL_TEXTURE_2D);
				GL11.glDisable(GL11.GL_BLEND);
				
				GL11.glLoadIdentity();
				// Both initializers have static guards: the textures are registered once, and the
				// framebuffer objects are built on the first frame where the resource manager
				// reports everything loaded, which may be several frames later.
				FBO.initFrameBufferTextures(settings);
				Project.getProject().getResourceManager().loadResources();
				
				if (Project.getProject().getResourceManager().isAllLoaded())
					FBO.initFrameBuffers();
				
				
				// While paused, nothing is rendered and frame counting stops, but the buffers are
				// still cleared and swapped.
				if (paused == false) {
					if (activescene != null) {
						activescene.render();
					} else {
						System.out.println("activescene IS NULL!!!");
					}
					frames++;

					currenttime =   System.currentTimeMillis();

					// fps is the number of frames drawn since the last update, just over a second
					// ago; for example, 61 frames gives fps=61. A value of 2 or less is not stored
					// in the settings.
					if (currenttime > lastfpstime + 1000) {
						fps = frames;
						frames = 0;
						lastfpstime = currenttime;
						if (fps > 2) getSettings().setCurrentFPS(fps);
						if (Project.guimode) {
							guitest.setFPS(fps);
						}
						guiDebugData.reset();
					}
					
				}
			}
			
			
			// Drawn outside the lock, after the scene and before the swap, so the preview shows in
			// the same frame.
			if (renderResourcePreview) {
				resourcePreview.renderPreview();
			}

			
			
			this.swapBuffers();
			
			
			
			// The file is uploaded only when rendererDetail asks for it; finishScreenshot is
			// called either way.
			if(this.renderingToImages) {
				common.screenShot("c:/temp/", RendererDetail.getFilename()	, RendererDetail.format, this.getWidth(),this.getHeight());
				if (this.rendererDetail.upload)
					Files.uploadScreenshot("c:/temp/" + RendererDetail.getFilename() + "." + RendererDetail.format);
				this.rendererDetail.finishScreenshot();
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("myAWTGL: " + e);
			System.exit(1);
		}
	}



	public void setPaused(boolean p) {
		paused = p;
	}



	/**
	 * Locks the panel, as the render block does, so the scene cannot be replaced while it is being
	 * rendered.
	 */
	public void setScene(SceneIF activeDemo) {
		synchronized(this) {
			if (activeDemo == null) {
				activescene = null;
				return;
			}

			activescene = activeDemo;
		}
	}

	public OpenGLSettings getSettings() {
		return settings;
	}



	public void setSettings(OpenGLSettings settings) {
		this.settings = settings;
		Project.getProject().setOpenGLSsettings(settings);
	}
	

	public void stopPreview(resourceIF obj) {
		renderResourcePreview = false;
	}	
	
	/**
	 * A non-null object turns on the preview for the following frames; null turns it off.
	 */
	public void setPreview(resourceIF obj) {
		this.resourcePreview = obj;	
		
		if (obj == null) {
			renderResourcePreview = false;			
		} else {
			renderResourcePreview = true;	
		}
	}

}
