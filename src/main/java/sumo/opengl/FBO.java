/*
 * Wraps an EXT framebuffer object that renders into a rectangle color texture, a depth texture or
 * both. It also holds the fixed table FBOs of three shared framebuffers. Setup happens in two
 * steps, both driven from AWTGLPanel.paintGL. First, initFrameBufferTextures registers four
 * FBOResource textures with the project's resource manager. Once those are loaded,
 * initFrameBuffers looks them up by the name constants and builds FBOs[0] and FBOs[1] as color
 * targets and FBOs[2] as color plus depth. Each constructor generates GL names, binds once so that
 * init attaches storage, checks completeness and unbinds.
 */
package sumo.opengl;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.resource.types.FBOResource;
import sumo.resource.types.Texture;
import sumo.resource.types.textureFile;

public class FBO {

	/**
	 * GL framebuffer name; -1 until the constructor generates one.
	 */
	public int frameBuffer = -1;
	/**
	 * Renderbuffer name, generated only for the two depth types; it stays -1 for color-only
	 * targets.
	 */
	int depthbuffer = -1;
	/**
	 * Attachments are made on the first bind only; later binds reuse them.
	 */
	boolean initialized = false;
	public Texture texture;
	public Texture textureDepth;
	/**
	 * Taken on the first bind from the color texture, or from the depth texture when there is no
	 * color texture; FBOManager uses them for the viewport.
	 */
	int width = 0;
	int height = 0;
	public int buffer;
	/**
	 * One of the TYPE_ constants. It decides which textures are attached and whether bind sets a
	 * viewport or turns off the color buffers.
	 */
	private int type = TYPE_RENDER_COLOR_BUFFER ;

	public final static int TYPE_RENDER_COLOR_BUFFER = 1;
	public final static int TYPE_RENDER_DEPTH_BUFFER = 2;
	public final static int TYPE_RENDER_COLOR_AND_DEPTH_BUFFER = 3;	
	
	public textureFile getTexture() {
		return this.texture;
	}
	
	public void setTexture(Texture t) {
		this.texture = t;
	}

	
	/**
	 * Needs a current GL context. For the two depth types, tdepth must be non-null because its ID
	 * is read at once; for color-only targets, tdepth is ignored.
	 */
	public FBO(Texture texture, Texture tdepth, int type) {
		this.type = type;
		this.texture = texture;
		
		System.out.println("creating fbo...");
		
		if (type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER || type == TYPE_RENDER_DEPTH_BUFFER ) { 
			this.textureDepth = tdepth;
		    System.out.println("depth: " + this.textureDepth.getID());
		}
		
		IntBuffer ib_fb = BufferUtils.createIntBuffer(1);
		EXTFramebufferObject.glGenFramebuffersEXT(ib_fb);
		

		
		if (type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER || type == TYPE_RENDER_DEPTH_BUFFER ) {
			IntBuffer ib_db = BufferUtils.createIntBuffer(1);
			EXTFramebufferObject.glGenRenderbuffersEXT(ib_db);
			this.depthbuffer = ib_db.get(0);	
		}
		
		frameBuffer = ib_fb.get(0);

		// The first bind runs init, so the attachments exist before the status check. unbindAll
		// then restores the default framebuffer.
		this.bind();
		this.checkFrameBufferStatus();
		
		this.unbindAll();

	}
	

	/**
	 * Static guards, so the shared setup runs once per process however many frames or panels call
	 * it.
	 */
	private static boolean inited = false;
	private static boolean initedTextures = false;


	/**
	 * Registers the four shared textures at the settings' framebuffer size, truncated to int. The
	 * guard is set before the work, so a failure here is not retried.
	 */
	public static void initFrameBufferTextures(OpenGLSettings settings) {
		
		if (initedTextures)
			return;
		
		initedTextures = true;

		System.out.println("init framebuffer textures... " +
				(int)settings.getFBWidth() + " x " + 
				(int)settings.getFBHeight() );
		
		FBOResource FBOResource1 = new FBOResource(FBO_FRAMEBUFFER1_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,false);
		FBOResource FBOResource2 = new FBOResource(FBO_FRAMEBUFFER2_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,false);

		FBOResource FBOResource3 = new FBOResource(FBO_FRAMEBUFFER3_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,false);
		FBOResource FBOResource3d = new FBOResource(FBO_DEPTH_BUFFER_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,true);

		Project.getProject().getResourceManager().add(FBOResource1);
		Project.getProject().getResourceManager().add(FBOResource2);
		
		Project.getProject().getResourceManager().add(FBOResource3);
		Project.getProject().getResourceManager().add(FBOResource3d);

	}
	
	
	/**
	 * Must run after the textures are loaded, because the constructors attach them by GL name;
	 * paintGL calls it only once isAllLoaded is true. The lookups assume that each name maps to an
	 * FBOResource.
	 */
	public static void initFrameBuffers() {
		
		if (inited)
			return;
		
		System.out.println("init framebuffers...");
		inited = true;

		FBOs[0] = new FBO((FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO_FRAMEBUFFER1_FILENAME),null,FBO.TYPE_RENDER_COLOR_BUFFER);   
		FBOs[1] = new FBO((FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO_FRAMEBUFFER2_FILENAME),null,FBO.TYPE_RENDER_COLOR_BUFFER);   

		FBOs[2] = new FBO(
				(FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO_FRAMEBUFFER3_FILENAME),
				(FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO_DEPTH_BUFFER_FILENAME),
				FBO.TYPE_RENDER_COLOR_AND_DEPTH_BUFFER);   

		
	}
	

	/**
	 * Reads the status of the currently bound framebuffer, so it must follow bind. An incomplete
	 * status raises an exception that is caught and printed here, so construction carries on even
	 * for an incomplete framebuffer.
	 */
	void checkFrameBufferStatus()  {
		int er = EXTFramebufferObject.glCheckFramebufferStatusEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT);

		try { 

			switch (er) {
			case EXTFramebufferObject.GL_FRAMEBUFFER_COMPLETE_EXT:
				System.out.println("framebuffer complete...");
				break;
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
				throw new RuntimeException("FrameBuffer: " + frameBuffer
						+ ", has caused a GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
				throw new RuntimeException("FrameBuffer: " + frameBuffer
						+ ", has caused a GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
				throw new RuntimeException("FrameBuffer: " + frameBuffer
						+ ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
				throw new RuntimeException("FrameBuffer: " + frameBuffer
						+ ", has caused a GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
				throw new RuntimeException("FrameBuffer: " + frameBuffer
						+ ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT exception");
			case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
				throw new RuntimeException("FrameBuffer: " + frameBuffer
						+ ", has caused a GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT exception");
			default:
				throw new RuntimeException("Unexpected reply from glCheckFramebufferStatusEXT: " + er);
			}
		} catch(Exception e) {e.printStackTrace();}
	}

	
	/**
	 * The renderbuffer is bound before init because glRenderbufferStorageEXT allocates storage for
	 * whichever renderbuffer is bound.
	 */
	protected void bind() {
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, frameBuffer);
		EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, depthbuffer);

		if  (initialized == false) {
			init();
		}

		if (type == TYPE_RENDER_DEPTH_BUFFER) { // depth-only target: no color draw or read buffer
			GL11.glDrawBuffer(GL11.GL_NONE);
			GL11.glReadBuffer(GL11.GL_NONE);
		} else {
			// Color targets get a viewport of the texture size and have their color cleared on
			// every bind, including rebinds from FBOManager.unbind and FBOStack.unbind.
			GL11.glViewport(0, 0, width, height);
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		}

	}

	/**
	 * The size comes from the color texture, or from the depth texture when there is none. A depth
	 * renderbuffer is attached first. For the depth types, the depth texture then takes the same
	 * attachment point and replaces it. The color texture goes on attachment 0 as a rectangle
	 * texture.
	 */
	private void init()  {
		initialized = true;

		if (texture != null) {
			width = texture.width;
			height = texture.height;
		} else {
			width = textureDepth.width;
			height = textureDepth.height;
		}

		EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
				GL11.GL_DEPTH_COMPONENT, width, height);

		EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
				EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, EXTFramebufferObject.GL_RENDERBUFFER_EXT, depthbuffer);

		if (type == TYPE_RENDER_DEPTH_BUFFER || type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER) {
			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
					EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, textureDepth.texturetype, textureDepth.getID(), 0);
		}

		if (type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER || type == TYPE_RENDER_COLOR_BUFFER) {

			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
					EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, texture.getID(), 0);
		}
	}



	/**
	 * Binding name 0 restores the default framebuffer.
	 */
	protected static void unbindAll() {
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
	}




	/**
	 * These names join the textures registered in initFrameBufferTextures to the lookups in
	 * initFrameBuffers, so both must use the same constants.
	 */
	public final static String FBO_FRAMEBUFFER1_FILENAME = "framebuffer 1";
	public final static String FBO_FRAMEBUFFER2_FILENAME = "framebuffer 2";

	public final static String FBO_FRAMEBUFFER3_FILENAME = "framebuffer 3 color";
	public final static String FBO_DEPTH_BUFFER_FILENAME = "framebuffer 3 depth";

	public int getHeight() {
		return height;
	}



	public int getWidth() {
		return width;
	}
	
	
	/**
	 * Filled by initFrameBuffers; the entries stay null until then, and FBOStack indexes into this
	 * table.
	 */
	public static FBO[] FBOs = new FBO[3];
	
}
