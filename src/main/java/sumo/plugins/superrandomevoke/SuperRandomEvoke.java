/*
 * Scatters many copies of a loaded scene's top-level objects as RandomParticles and draws them
 * each frame. The listener added in init regenerates the particles whenever the scene keys change,
 * and render does the same whenever the randomize value changes. randomize sorts the new list by
 * the first mesh's first material id, so RandomParticle's last-material check rebinds less often.
 * render sets up the camera from fov and cam, scales the world by size, tints the materials by
 * colorize and draws the particles only while myactive is nonzero.
 */
package sumo.plugins.superrandomevoke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.tools.freeTimer;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import caldaTra.Tweener;

public class SuperRandomEvoke extends Plugin {

	/**
	 * Diffuse colours chosen by colorize 0, 1 and 2; color_3 matches the clear colour set in
	 * render.
	 */
	float color_1[]=new float[]  { 1.000f , 1.000f , 1.000f  };
	float color_2[]=new float[]  { 0.8235294f , 0.44705883f , 0.20784314f  };
	float color_3[]=new float[]  { 0.14509805f , 0.17254902f , 0.3372549f  };
	

	Scene s;

	// scene + camera options
	public Tweener size;
	public Tweener fov;
	public Tweener space;
	public KeyframedResource scene;
	public Tweener randomize;
	
	public Tweener num;
	public Tweener cam;
	
	public Tweener colorize;
	public Tweener myactive;
	
	
	public KeyframedBoolean background;
	
	
	
	private float scale=1f;
	
	private textureFile currenTexture=null;
	
	/**
	 * Static, so every instance shares one timer, and its time drives particle spin and paths.
	 */
	public static freeTimer frt=new freeTimer();
	
	/** All particles, several per scene object */
	ArrayList<RandomParticle> parts=new ArrayList<RandomParticle>();
	
	public void init() {
		scene.setResource(new v3d());
		scene.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				
				// re-random
				randomize();
				
			}
		});		
	}
	
	
	protected void randomize() {
		s=((v3d)scene.getResource()).getScene();
		
		// Each returned node is cast to sumo.v3d.mesh.Object below, so any other node type makes
		// randomize throw.
		List<NodeIF> meshes=s.rootnode.getChilds(1);
		
		parts.clear();
		
		System.out.println(meshes.size());
		for (NodeIF nodeIF : meshes) {
			
			// The per-object count falls in [0, 2*num). For example, num 10 gives 0 to 19 copies,
			// about 10 on average.
			int num=(int)((float)Math.random()*this.num.getIntValue()*2f);
			
			for (int i=0;i<num;i++) {
				 sumo.v3d.mesh.Object m=(sumo.v3d.mesh.Object)nodeIF;
				 RandomParticle p=new RandomParticle();
				 parts.add(p);
				 
				 p.setObj(m);
				 
				 // Zeroes the shared scene object's own position so that only the particle
				 // translation places each copy.
				 m.pos.set(0, 0, 0);
				 
			}
		}
		
		
		// sort by material so that consecutive particles share bindings
		Collections.sort(parts,new Comparator<RandomParticle>() {
			public int compare(RandomParticle o1, RandomParticle o2) {
				// Needs at least one mesh with at least one material id on every object; ids are
				// compared by subtraction.
				return o1.getObj().meshes.get(0).materialIDs.get(0).x-o2.getObj().meshes.get(0).materialIDs.get(0).x;
			}
		});
		
	}


	int lastvalue=0;
	public void render() {
		
		// update randomization
		if (randomize.getIntValue()!=lastvalue) {
			// lastvalue starts at 0, so render triggers no regeneration until randomize first
			// differs from 0.
			lastvalue=randomize.getIntValue();
			randomize();
		}
		

		GL11.glLoadIdentity();
		
		// setup render settings
		GL11.glClearColor(0.14509805f,0.17254902f,0.3372549f,1f);
		// OpenGL clamps the clear depth to 1. Depth is cleared every frame, colour only when
		// background is set, and the disabled depth test leaves overlap to draw order.
		GL11.glClearDepth(100000000);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);	
		if (background.getValue()) GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);	
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		
		
		
		// A fov of 0.1 or less takes the fixed view: translate and two rotations on the current
		// matrix, with the projection left as it was.
		if (fov.getValue()>.1f) {
			// setup camera
			GL11.glMatrixMode(GL11.GL_PROJECTION);
			GL11.glLoadIdentity();
			// The vertical angle is 220 * fov, so fov 0.5 gives 110 degrees at a fixed 16:9
			// aspect.
			GLU.gluPerspective(220f*fov.getValue(),16f/9f,.02f, 2000.0f);
			
			GL11.glMatrixMode(GL11.GL_MODELVIEW);			
			
			GL11.glLoadIdentity();
			
			
			int camv=cam.getIntValue();
			// cam values other than 0, 1 or 2 leave the modelview as identity.
			if (camv==0)
				GLU.gluLookAt(0,-114,0,1, 1, 1,0,1,0);
			else if (camv==1)
				GLU.gluLookAt(0,-114,0,1, 1, 51,0,1,0);
			else if (camv==2)
				GLU.gluLookAt(-50,-114,0,31, 31, 51,0,1,0);
		} else {
			GL11.glLoadIdentity();
			
			
			GL11.glTranslatef(0, -114, 0);
			GL11.glRotatef(270, 1, 0, 0);
			GL11.glRotatef(45, 0, 1, 0);
			
		}
		
		// size 0 gives a scale of 0.02, and size 1 gives 1.32.
		scale=size.getValue()*1.3f+.02f;
		GL11.glScalef(scale,scale,scale);
		
		// Until randomize has run, s is null and only the matrices are set up.
		if (s==null) return;
		
		
		float t=frt.getTime();
	
		int count=0;
		for (RandomParticle p:parts) {
			count++;

			GL11.glPushMatrix();
			
			
			// extra rotate
			if ((count%3)==0) {
				// Every third particle tilts about z by -sin(project time) degrees, which is at
				// most 1 degree.
				GL11.glRotatef((float)-Math.sin(Project.getProject().getTime())
						,0,0,1);
					
			}
			
				
			// The colour is written on the material itself, which every copy of the object shares;
			// colorize values outside 0 to 2 leave it unchanged.
			if (colorize.getIntValue()==0) {
				p.getObj().meshes.get(0).materials.get(0).settings.setDiffuse(color_1);
			} else
			if (colorize.getIntValue()==1) {
				p.getObj().meshes.get(0).materials.get(0).settings.setDiffuse(color_2);
			} else
			if (colorize.getIntValue()==2) {
				p.getObj().meshes.get(0).materials.get(0).settings.setDiffuse(color_3);
			}
			
			
			if (myactive.getIntValue()!=0) p.render(t,space.getValue());
			
			GL11.glPopMatrix();
			
		}
			
		// Releases the material that the last particle left bound.
		if (RandomParticle.lastmaterial!=null) RandomParticle.lastmaterial.unbind();
		
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		
		
	}
	
	
	public String getAuthor() {
		return "alex";
	}

	public float getVersion() {
		return 0f;
	}

	public String getName() {
		return "cube";
	}
	
	@Override
	public void saveXML(Element root) {
	}
	
	@Override
	public void loadXML(Element root) {
	}
	
}
