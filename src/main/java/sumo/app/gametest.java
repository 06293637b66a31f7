/*
 * Runs a small game test. It queues a character and two area models from a fixed directory and
 * builds one Level per area, all sharing a single character. It then loops until Escape: each
 * frame reads keys, re-keys the level camera to trail the character, renders, and resolves
 * collision and ground height. A warp object in the first level switches to the second. Static
 * time, cam, currentLevel and c are shared by main, the input and camera helpers, and the
 * shadow-map helpers.
 */
package sumo.app;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Controllers;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBMultitexture;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

import sumo.game.GameMenu;
import sumo.game.Level;
import sumo.game.PostProcess;
import sumo.game.WarpEvent;
import sumo.game.character;
import sumo.gui.dialogs.exceptionDialog;
import sumo.math.vec2i;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.resource.types.v3d;
import sumo.util.FPSCounter;
import sumo.v3d.Camera;
import sumo.v3d.Shader;
import sumo.v3d.ShaderProgram;

import caldaTra.timer.TimerIF;

public class gametest {
	static float time = 0.0f;
		
	static Camera cam;
	static Level currentLevel;
	

	public static TimerIF timer;
	private static ArrayList<Level> levels = new ArrayList<Level>();
	/**
	 * The one character added to the root node of every level, so it appears in whichever level is
	 * current.
	 */
	static character c;
	/**
	 * Camera target and eye sampled at the frame time by doCamera before it clears the curves;
	 * they become the first key of the new ones.
	 */
	static float oldx;
	static float oldy;
	static float oldz;
	static float oldeyex;
	static float oldeyey;
	static float oldeyez;
    
	public static void main(String[] args) {
	
		Project p = new Project();
		p.guimode = false;
		p.init();
        Project.setProject(p);
		OpenGLSettings settings = new OpenGLSettings(1280,720, false);
		settings.setMultisampling(4);
		p.setOpenGLSsettings(settings);
		
		GLWindow win = new GLWindow(settings.findMode(),settings);
        
        win.open();	

		boolean isPlaying = false;
		boolean isDragging = false;
		vec2i mouseStart = new vec2i();
		vec2i mouseCurrent = new vec2i();
		vec2i mouseDown = new vec2i();
		
		// Queued here and loaded by the spin loop below; loadLevel later looks two of them up by
		// file name.
		Project.getProject().getResourceManager().add("c:/demogame/", "char_walk.v3d");
		Project.getProject().getResourceManager().add("c:/demogame/", "char_jump.v3d");
		Project.getProject().getResourceManager().add("c:/demogame/", "area.v3d");
		Project.getProject().getResourceManager().add("c:/demogame/", "area2.v3d");
		
		while (Project.getProject().getResourceManager().loadingBar()) {
		}
		timer = Project.getProject().getTimer();
		
		System.out.println("character init");
		// Must exist before loadLevel, which adds this character to each level's scene.
		c = new character();
		c.init();
	       
		System.out.println("loading area v3d...");
		loadLevel("area.v3d");
		loadLevel("area2.v3d");
		switchLevel(levels.get(0));
		levels.get(0).addWarp(new WarpEvent()
		{
			// Only an object named _warp1 in the first level switches to the second; no warp
			// handler is registered on the second level.
			public void warp (String objName) {
				if (objName.equals("_warp1")) {
					System.out.println("YEAH!!!");
					switchLevel(levels.get(1));					
				}
			}
		});
		
		PostProcess pp = new PostProcess(); 
		
		FPSCounter fpsCounter = new FPSCounter();
		try {
			// run
			  
	        System.out.println("init inputs...");
		
	        System.out.println("creatin menu...");
	        new GameMenu();
	        GL11.glClearColor(0.2f, 0.2f, 0.2f, 1f);
	        GL11.glEnable(GL11.GL_DEPTH_TEST); // the loading bar leaves it off
	        
	        System.out.println("loop...");
		
	        // Each frame handles input, then camera keys and a clear. It draws the level, then the
	        // character in its own matrix push and pop. Last comes collision and snapping c's z to
	        // the height from getNextZ.
	        while (!Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {
					
				time = Project.getProject().getTime();
				doKeyboard(c,time);
				doCamera(time, c);
				
				GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
				currentLevel.render(time);
				GL11.glPushMatrix();
				c.render(time);
				GL11.glPopMatrix();
				currentLevel.testCollision(c);
				float z = currentLevel.getNextZ(c.pos);
				c.setAutoPosZ(z);
				
				fpsCounter.nextFrame();
				Display.update();
				
				if (!isPlaying && Project.getProject().getResourceManager().isAllLoaded()) {
					Project.getProject().getTimer().play();
					isPlaying = true;
				}

    			Mouse.poll();
    			
    			// mouse wheel changes the camera distance
    			int wheel = Mouse.getDWheel();
				
    			// Each wheel unit moves the camera 0.2 units: a delta of 120 takes camdistance
    			// from 200 to 176, and a result below zero resets it to 20.
    			if(wheel != 0)
				{
					camdistance += -0.2f * wheel;
					if(camdistance < 0)
						camdistance = 20f;
				}
    			
    			 if(Mouse.isButtonDown(0)) {
    				 if(isDragging == false) {
    					 isDragging = true;
    				 }
    			 } else {
    				 isDragging = false;
    			 }

    			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
    			Display.setTitle("pos: "+c.pos.z.getValue()+" fps:"+fpsCounter.fps);
    			try { Thread.sleep(5); } catch (Exception e){}
			}
		
			win.close();
		
		} catch (Exception e) {
			new exceptionDialog(e);
		}

		
		System.exit(0);
	}
	static float camdistance = 200.0f;
	
	/**
	 * Reads the current camera values, clears every key, then sets two keys per axis: the current
	 * value at t and a goal one camDelay later. For x and y the goal is the character's position;
	 * the eye is offset by camdistance in x and 20 in y. With eye x 0, character x 100 and
	 * camdistance 200, eye x runs from 0 at t to 300 at t+1, so the camera trails the character.
	 */
	private static void doCamera(float t, character c) {
		oldx = cam.target.x.getValue(t);
		oldy = cam.target.y.getValue(t);
		oldz = cam.target.z.getValue(t);
		
		oldeyex = cam.eye.x.getValue(t);
		oldeyey = cam.eye.y.getValue(t);
		oldeyez = cam.eye.z.getValue(t);
        
        cam.target.x.clear();
        cam.target.y.clear();
        cam.target.z.clear();
		
        cam.projecttimer = true;
        
        cam.eye.x.clear();
        cam.eye.y.clear();
        cam.eye.z.clear();
        
        cam.target.x.setKeyframingEnabled(true);
        cam.target.y.setKeyframingEnabled(true);
        cam.target.z.setKeyframingEnabled(true);
 
        cam.eye.x.setKeyframingEnabled(true);
        cam.eye.y.setKeyframingEnabled(true);
        cam.eye.z.setKeyframingEnabled(true);
        float camDelay = 1f;
        cam.target.x.setValue(t,oldx);
        cam.target.x.setValue(t+camDelay,c.pos.x.getValue(t));
        cam.target.y.setValue(t,oldy);
        cam.target.y.setValue(t+camDelay,c.pos.y.getValue(t));
        cam.target.z.setValue(t,oldz);
        cam.target.z.setValue(t,c.pos.z.getValue(t));
        cam.eye.x.setValue(t,oldeyex);
        cam.eye.x.setValue(t+camDelay,c.pos.x.getValue(t)+camdistance);
        cam.eye.y.setValue(t,oldeyey);
        cam.eye.y.setValue(t+camDelay,c.pos.y.getValue(t)+20);
        cam.eye.z.setValue(t,oldeyez);
        cam.eye.z.setValue(t,c.pos.z.getValue(t)+60);
	}

	/**
	 * Keys are polled, so held keys act every frame. Each arrow sets a facing angle (left 0, right
	 * 180, up 270, down 90 degrees) and also walks. Left and right move along y by -1 and +1; up
	 * and down move along x by -1 and +1.
	 */
	private static void doKeyboard(character c, float time) {
		
		if (Keyboard.isKeyDown(Keyboard.KEY_R)) {
			// R swaps in a fresh character in every level and in the static field; the local c is
			// reassigned too, so the rest of this call steers the new one.
			for (Level l : levels) l.scene.rootnode.childs.remove(c);
			gametest.c = c = new character();
			c.init();
			for (Level l : levels) l.scene.rootnode.addChild(c);
		}
		
		if (Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
			c.setWalkDir(time, 0f);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
			c.setWalkDir(time, 180f);		
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			c.setWalkDir(time, 270f);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			c.setWalkDir(time, 90f);
		}
		
		
		if (Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
			c.jump(time);
		}
		
		if (Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
			c.walky(time, -1f);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
			c.walky(time, 1f);		
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			c.walkx(time, -1f);
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			c.walkx(time, 1f);
		}

	}

	/**
	 * The file must already be loaded as a v3d resource, and c must already exist because it
	 * becomes a child of the new level's root node.
	 */
	private static void loadLevel(String path) {
		v3d v =(v3d)Project.getProject().getResourceManager().getResourceByFileName(path);
		Level l = new Level(v);
		l.scene.rootnode.addChild(c);
		levels.add(l);
		
	}

	static void setController() {
		try {
			Controllers.create();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Also switches cam, so the next doCamera keys the new level's camera.
	 */
	public static void switchLevel(Level l) {
		currentLevel = l;
		cam = currentLevel.getCam();
	}
	

	public static ShaderProgram shadowShader = new ShaderProgram();
	static Shader sv,sf;
	/**
	 * Loads the shadow fragment and vertex shaders into shadowShader and creates a 2048 by 2048
	 * depth texture with an FBO that renders depth into it.
	 */
	public static void initShadow() {
		
		sf = new Shader("c:/demogame/", "shadow.fs", Shader.SHADER_FRAGMENT);		
		sv = new Shader("c:/demogame/", "shadow.vs", Shader.SHADER_VERTEX);		
		shadowShader.changeShader(sf);
		shadowShader.changeShader(sv);
		shadowTextureFBO = new Texture("", SHADOW_WIDTH, SHADOW_HEIGHT, false, true);
		shadowfFBO = new FBO(null, shadowTextureFBO, FBO.TYPE_RENDER_DEPTH_BUFFER);
	}

	 public static Texture shadowTextureFBO;
	   
	    static FBO shadowfFBO = null;

	    /**
	     * Draws the current level and character with cam disabled inside one matrix push and pop,
	     * and applies collision and ground snapping as the main loop does.
	     */
	    public static void RenderWorld(boolean useCam)
	    {
	    	
	        GL11.glPushMatrix();
	        
	    	cam.setEnabled(false);
			currentLevel.render(time);
	        GL11.glPushMatrix();
			c.render(time);
			GL11.glPopMatrix();
			
			currentLevel.testCollision(c);
			float z = currentLevel.getNextZ(c.pos);
			c.setAutoPosZ(z);
			
			GL11.glPopMatrix();
	    }
	    
	    static int SHADOW_WIDTH = 2048;
	    static int SHADOW_HEIGHT = 2048;
		
		
	    /**
	     * Must be filled before applyShadowMap, which multiplies them into the texture matrix in
	     * this order after the bias.
	     */
	    static FloatBuffer matrixModelView, matrixProjection, matrixCameraInverse;
	    
	    /**
	     * Binds shadowShader and the depth texture on unit 0 and turns on depth comparison with
	     * LEQUAL. It then sets the texture matrix, renders the world, resets the matrix and
	     * unbinds.
	     */
	    static void applyShadowMap()
	    {
	        shadowShader.bind();
	        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);
	        GL11.glEnable(GL11.GL_TEXTURE_2D);
	        GL11.glBindTexture(GL11.GL_TEXTURE_2D,shadowTextureFBO.getID());
	        shadowShader.setUniform1i(shadowShader.setUniformLocation("shadowMap"), 0 );
	        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL14.GL_COMPARE_R_TO_TEXTURE);
	        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_FUNC, GL11.GL_LEQUAL);

	        // texture matrix = bias * projection * modelview * inverse camera
	        float[] mBias = new float[] {
	            0.5f, 0.0f, 0.0f, 0.0f,
	            0.0f, 0.5f, 0.0f, 0.0f,
	            0.0f, 0.0f, 0.5f, 0.0f,
	            0.5f, 0.5f, 0.5f, 1.0f};
	        
	        // The bias maps clip range -1..1 to 0..1 per axis (x*0.5+0.5, so -1 gives 0), in
	        // column-major order; the rewind lets glLoadMatrix read from index 0.
	        FloatBuffer fb = BufferUtils.createFloatBuffer(16);
	        fb.put(mBias).rewind();
	        GL11.glMatrixMode(GL11.GL_TEXTURE);
	        GL11.glLoadMatrix(fb);

	        GL11.glMultMatrix(matrixProjection);
	        GL11.glMultMatrix(matrixModelView);
	        GL11.glMultMatrix(matrixCameraInverse);
	        GL11.glMatrixMode(GL11.GL_MODELVIEW);

	        RenderWorld(true);
	        
	        // Resetting the texture matrix keeps later draws from being projected by it.
	        GL11.glMatrixMode(GL11.GL_TEXTURE);
	        GL11.glLoadIdentity();
	        GL11.glMatrixMode(GL11.GL_MODELVIEW);

	        ARBMultitexture.glActiveTextureARB(ARBMultitexture.GL_TEXTURE0_ARB);  
	        GL11.glDisable(GL11.GL_TEXTURE_2D);
	        
	        shadowShader.unbind();
	        
	    }
}
