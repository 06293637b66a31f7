/*
 * Scatters random copies of a loaded 3D scene's top-level objects and renders them under a tweened
 * camera. randomize rebuilds the copy list whenever the scene's keys change, or when render sees
 * that the randomize tweener's integer value differs from the last one seen. render sets up either
 * a perspective camera or a fixed view, scales the world, and returns early until a scene exists.
 * It then lights the scene, turns it with project time and draws every copy with time wrapped to
 * 10.
 */
package sumo.plugins.superrandom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;

import caldaTra.Tweener;

public class SuperRandom extends Plugin {


	Scene s;
	public Tweener size;
	public Tweener fov;
	public Tweener space;
	public KeyframedResource scene;
	public Tweener randomize;
	public Tweener num;
	public Tweener cam;

	private float scale = 1;
	private textureFile currenTexture = null;

	ArrayList<RandomParticle> parts = new ArrayList<RandomParticle>();
	
	@Override
	public void init() {
		scene.setResource(new v3d());
		scene.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				randomize();
			}
		});		
	}
	
	protected void randomize() {
		s = ((v3d)scene.getResource()).getScene();
		List<NodeIF> meshes = s.rootnode.getChilds(1);
		parts.clear();
		System.out.println(meshes.size());
		for(NodeIF nif : meshes){
			// The copy count lies between 0 and just under twice num: with num 3, random 0.9 gives
			// (int)5.4 = 5 copies, and random near 0 gives none.
			int num = (int) ((float) Math.random()*this.num.getValue()*2);
			for (int i = 0; i < num; i++) {
				sumo.v3d.mesh.Object m = (sumo.v3d.mesh.Object) nif;
				RandomParticle p = new RandomParticle();
				parts.add(p);
				p.setObj(m);
				// The shared object's own position is zeroed so that each copy's translation alone
				// decides where it is drawn.
				m.pos.set(0,0,0);
			}
		}
		//sort by the material of the first mesh
		Collections.sort(parts, new Comparator<RandomParticle>() {
			public int compare(RandomParticle o1, RandomParticle o2) {
				return o1.getObj().meshes.get(0).materialIDs.get(0).x-o2.getObj().meshes.get(0).materialIDs.get(0).x;
			}
		});
		
	}

	/**
	 * Starts at 0, so a randomize value of 0 triggers no rebuild.
	 */
	int lastvalue = 0;
	@Override
	public void render() {
		if(randomize.getIntValue() != lastvalue){
			lastvalue = randomize.getIntValue();
			randomize();
		}
		//clear
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		
		//set camera position
		if(fov.getValue()>0.1f){
			//perspective projection
			GL11.glMatrixMode(GL11.GL_PROJECTION);
			GL11.glLoadIdentity();
			// Field of view is fov times 220 degrees, so fov 0.5 gives 110 degrees, with a fixed
			// 16:9 aspect, near plane 0.02 and far plane 2000.
			GLU.gluPerspective(fov.getValue() * 220, 16/9f, 0.02f, 2000);
			GL11.glMatrixMode(GL11.GL_MODELVIEW);
			GL11.glLoadIdentity();
			int camv = cam.getIntValue();
			// cam values 0, 1 and 2 pick preset eye and target points, and any other value keeps
			// the identity view.
			if(camv == 0) GLU.gluLookAt(0, -114, 0, 1, 1, 1, 0, 1, 0);
			else if(camv == 1) GLU.gluLookAt(0, -114, 0, 1, 1, 51, 0, 1, 0);
			else if(camv == 2) GLU.gluLookAt(-50, -114, 0, 31, 31, 51, 0, 1, 0);
		}else{
			//parallel projection
			GL11.glLoadIdentity();
			// Fixed view used when fov is 0.1 or below: shift down 114, tilt 270 degrees around x
			// and turn 45 degrees around y.
			GL11.glTranslatef(0, -114, 0);
			GL11.glRotatef(270, 1f, 0, 0);
			GL11.glRotatef(45, 0, 1f, 0);
			
		}

		//scale scene
		scale = ((size.getValue()*1.3f)+0.02f);
		GL11.glScalef(scale, scale, scale);
		
		//check if scene is available
		if(s == null) return;
		
		//render
		s.getLight().render(0);
		// The light is rendered before its position is set, so the new position applies from the
		// next frame on.
		s.getLight().setPos(0, 0, 100);
		
		//random scene rotation
		GL11.glRotatef((float) Math.sin(Project.getProject().getTime()), 0.3f,0.3f,0.3f);
		
		GL11.glRotatef(Project.getProject().getTime()*15, 0, 1f, 0);
		// Wraps time every 10 units, matching the copies' keyframed paths, which run from key 0 to
		// key 10.
		float t = Project.getProject().getTime() % 10;
		int count = 0;
		for(RandomParticle p : parts){
			count++;
			GL11.glPushMatrix();
			//random animate
			if(count % 3.0 == 0.0 )GL11.glRotatef((float) -Math.sin(Project.getProject().getTime()), 0, 0, 1f);
			p.render(t, space.getValue());
			GL11.glPopMatrix();
		}
	}

	@Override
	public String getAuthor() {
		return "ravel";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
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
