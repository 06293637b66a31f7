/*
 * Plays a loaded v3d scene with a chosen camera, timing mode, camera shake, per-material shaders
 * and random position offsets. init wires listeners: a scene change refreshes the camera titles
 * and builds one GUI line per material, timingMode toggles which controls are enabled, shadows is
 * copied onto the scene, and the five addpos controls rebuild the mesh offsets. loadXML stores
 * title and shader pairs that the scene listener resolves, and saveXML writes the assigned shaders
 * back. render clears, syncs the camera, reapplies shaders and renders at the time picked by the
 * timing mode.
 */
package sumo.plugins.v3dplayer;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.AbstractLine;
import sumo.gui.lineTypeElements.guiResource;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.resource.types.v3d;
import sumo.v3d.BSpline;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.events.TweenEvent;

public class Main extends Plugin {

	public Tweener animScratch;
	
	public Tweener camShake;
	public Tweener camFOV;
	public Tweener camRoll;
	
	public Scene s=null;
	public KeyframedResource scene;
	public Tweener camera;
	
	public KeyframedBoolean background;
	public KeyframedBoolean cleardepth;
	public KeyframedBoolean animRestart;

	
	public KeyframedBoolean shadows;
	public Tweener shadows_offsetunits;
	public Tweener shadows_offsetfactor;
	public Tweener shadows_opacity;
	public KeyframedBoolean shadows_lightcam;
	
	public Tweener addposp;
	public Tweener addposy;
	public Tweener addposx;
	public Tweener addposz;
	public Tweener addpostimerange;
	
	public Tweener timingMode;
	
	private int oldcam=0;
 
	/**
	 * Eye and target shake paths with amplitudes 50 and 20, built once in init, so the shake
	 * pattern stays fixed for the plugin's life.
	 */
	Vec3fkeyframed smoothKeys;
	Vec3fkeyframed smoothKeys2;
	
	/**
	 * Match the index order of the titles that init sets on timingMode.
	 */
	private final static int TIMING_NORMAL=0;
	private final static int TIMING_SCRATCH=1;
	private final static int TIMING_FREELOOP=2;
	
	/**
	 * Parallel lists of the title and shader file pairs read by loadXML, matched by index.
	 */
	ArrayList<String> dynamicMaterialsStrings = new ArrayList<String>();
	ArrayList<String> dynamicShader = new ArrayList<String>();
	/**
	 * Parallel lists that grow on each shader assignment, so a material can appear more than once.
	 */
	ArrayList<Material> dynamicShaderMaterials = new ArrayList<Material>();
	ArrayList<sShader> dynamicShaderShaders = new ArrayList<sShader>();
	
	float[] biasMatrix = {0.5f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0.5f, 0.5f, 0.5f, 1f};
	
	public void init() {
		smoothKeys=getCamShake(50f);
		smoothKeys2=getCamShake(20f);
		
		scene.setResource(new v3d());
		scene.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				
				// Loading a scene refreshes the camera titles, replaces the material lines with one
				// per material, applying the title and shader pairs read by loadXML, and then drops
				// those pairs.
				s=((v3d)scene.getResource()).getScene();
				
				// The scene is replaced first because the title list and materials come from the
				// new one.
				camera.setTitleValues(s.getCameraTitles());
				
				// Drops the previous scene's material lines; addMaterialLine creates the folder
				// the first time.
				if (folderMaterial!=null) folderMaterial.childs.clear();
				for (Material m:s.getMaterials()) {
					addMaterialLine(m);
				}
				// Pairs from loadXML apply only to the first scene loaded after them; resolved
				// assignments stay in dynamicShaderMaterials.
				dynamicMaterialsStrings.clear();
				dynamicShader.clear();
				
				getAbstractLine().rebuildPluginPanel();
				
			}
		});

		
		timingMode.setTitleValues(new String[] { "normal","scratch","free loop" });
		
	
		timingMode.addTweenEventListener(new TweenEvent() {
			public void keysChanged() {
				// Scratch takes its time from animScratch, normal restarts on animRestart keys,
				// and free loop uses neither, so each mode enables only the control it reads.
				if (timingMode.getIntValue()==TIMING_NORMAL) {
					animScratch.setEnabled(false);
					animRestart.setEnabled(true);
				} else 
				if (timingMode.getIntValue()==TIMING_SCRATCH) {
					animScratch.setEnabled(true);
					animRestart.setEnabled(false);
				} else {
					animScratch.setEnabled(false);
					animRestart.setEnabled(false);
				}
			}
			public void finished() {}
		});
		
		shadows.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				if (s!=null) s.shadowed=shadows.getKeyframedValue();
			}
		});
		
		addposp.addTweenEventListener(new TweenEvent() {
			public void keysChanged() {
				updateMeshPosAdd();
			}
			public void finished() {}
		});
		
		addposy.addTweenEventListener(new TweenEvent() {
			public void keysChanged() {
				updateMeshPosAdd();
			}
			public void finished() {}
		});
		
		addposx.addTweenEventListener(new TweenEvent() {
			public void keysChanged() {
				updateMeshPosAdd();
			}
			public void finished() {}
		});
		
		addposz.addTweenEventListener(new TweenEvent() {
			public void keysChanged() {
				updateMeshPosAdd();
			}
			public void finished() {}
		});
		
		addpostimerange.addTweenEventListener(new TweenEvent() {
			public void keysChanged() {
				updateMeshPosAdd();
			}
			public void finished() {}
		});
		
	}
	
	public void render() {
		// clear depth
		GL11.glClearDepth(999999);
		// OpenGL clamps 999999 to 1.
		if (cleardepth.getKeyframedValue())
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		
		// clear screen
		if (background.getKeyframedValue() && s!=null) {
			GL11.glClearColor(s.backgroundcolor.x
						,s.backgroundcolor.y
						,s.backgroundcolor.z
						,1f);
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		}
		
		if (s!=null) {
			
			// The camera is reset both when the control changes and when the scene's active camera
			// differs from it.
			if (camera.getValue()!=oldcam || camera.getValue()!=s.getCamNum()) {
				s.setCam(camera.getIntValue());
				oldcam=camera.getIntValue();
			}
			
			
			setDynamicMaterials();
			
			// Shake adds the precomputed paths to eye and target, and addMul is twice the shake
			// value, so 0.5 gives 1.0.
			if ((camShake.getValue())!=0f) {
				if (s.getCam(camera.getIntValue())!=null) {
					s.getCam(camera.getIntValue()).eyeAdd=smoothKeys;
					s.getCam(camera.getIntValue()).targetAdd=smoothKeys2;
					s.getCam(camera.getIntValue()).addMul=(camShake.getValue())*2f;
				}
			} else {
				if (s.getCam(camera.getIntValue())!=null) {
					s.getCam(camera.getIntValue()).eyeAdd=null;
					s.getCam(camera.getIntValue()).targetAdd=null;
				}
			}
			
			if (s.getCam(camera.getIntValue())!=null) {
				
				// camFOV 0.5 gives 45 degrees, and -1 is written when it is disabled; roll is
				// likewise 90 * camRoll, or 0.
				if (camFOV.isEnabled())
					s.getCam(camera.getIntValue()).myfov=90f*(camFOV.getValue());
				else
					s.getCam(camera.getIntValue()).myfov=-1f;
				
				if (camRoll.isEnabled())
					s.getCam(camera.getIntValue()).roll=90f*(camRoll.getValue());
				else
					s.getCam(camera.getIntValue()).roll=0;
				
			}
			
			// Shadow offsets are set after rendering, so they take effect on the next frame.
			renderScene();
			
			
			// update shadow values
			if (s.shadowed) {
				// A factor control of 0.5 gives 2, and a units control of 0.5 gives 4.
				s.shadow.polyOffsetFactor=4f*shadows_offsetfactor.getValue();
				s.shadow.polyOffsetUnits=8f*shadows_offsetunits.getValue();
			}
			
		}
		
		GL11.glDisable(GL11.GL_LIGHTING);
	}

	/**
	 * Applies the assigned shaders to their materials.
	 */
	private void setDynamicMaterials() {
		// Reapplied every frame and before saving; each listed material gets opacity 0.99 and its
		// paired shader, and a later entry for the same material wins.
		for (int i=0;i<dynamicShaderMaterials.size();i++) {
			dynamicShaderMaterials.get(i).settings.opacity=.99f;
			dynamicShaderMaterials.get(i).sShader=dynamicShaderShaders.get(i);
		}
	}
	
	boolean addPosInited=false;
	private void renderScene() {
		
		// Builds offsets on the first frame if addposp is enabled and no listener has built them;
		// addPosInited stays false while s is null, so this keeps retrying.
		if (addposp.isEnabled() && addPosInited==false) {
			// update
			updateMeshPosAdd();
		}
		
		
		if (timingMode.getIntValue()==TIMING_SCRATCH) {
			// Scratch plays a fraction of the animation, so a value of 0.25 on an 8-second
			// animation renders at 2 seconds.
			s.render(s.animLength*animScratch.getValue());
		} else
		if (timingMode.getIntValue()==TIMING_FREELOOP) {
			// Wraps Sys.getTime() / 1000 by animLength, independent of project time.
			float f=(float)((Sys.getTime()/1000d)%s.animLength);
			s.render(f);
		} else {
			// The time since the animRestart key returned for the current project time; project
			// time 12 with the key at 10 renders at 2.
			float f=
				(Project.getProject().getTime())-
				animRestart.getKey(Project.getProject().getTime()).getTime();
			s.render(f);
		}
		
	}
	
	
	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public float getVersion() {
		return 0;
	}
	
	/**
	 * Makes 100 random points in [-max, max) per axis, smooths them with a resolution-5 BSpline
	 * and keys each smoothed point 1/20 apart, so point 40 sits at time 2.0.
	 */
	public Vec3fkeyframed getCamShake(float max) {
		ArrayList<Vec3f> points=new ArrayList<Vec3f>();
		// random points
		for (int i=0;i<100;i++) {
			points.add(new Vec3f((float)Math.random()*max*2f-max,
								(float)Math.random()*max*2f-max,
								(float)Math.random()*max*2f-max));
		}
		
		BSpline spline=new BSpline(points);
		spline.setResolution(5);
		spline.calc();
		
		ArrayList<Vec3f> smoothPoints = spline.getSmoothedPoints();
		
		Vec3fkeyframed smoothKeys=new Vec3fkeyframed();
		for (int i=0;i<smoothPoints.size();i++) {
			float time=(float)i/20f;
			smoothKeys.x.setValue(time,smoothPoints.get(i).x);
			smoothKeys.y.setValue(time,smoothPoints.get(i).y);
			smoothKeys.z.setValue(time,smoothPoints.get(i).z);
		}
		
		return smoothKeys;
	} 
	
	ArrayList<AbstractLine> lines=new ArrayList<AbstractLine>();

	AbstractLine folderMaterial=null;
	private void addMaterialLine(Material m) {
		
		// The folder is created once, attached under the plugin's line and reused for later
		// scenes.
		if (folderMaterial==null) {
			folderMaterial=new AbstractLine(getAbstractLine().pluginPanel,this,2, "materials", null);
			getAbstractLine().childs.add(folderMaterial);
		}
		
		KeyframedResource r=new KeyframedResource();
		
		// check if there is some shaderfile added 
		
		for (int i=0;i<dynamicMaterialsStrings.size();i++) {
			
			// A loaded pair whose title matches gets its shader looked up by file name and
			// assigned at once.
			if (m.title.equals(dynamicMaterialsStrings.get(i))) {
		
				
				sShader shr = (sShader) Project.getProject().getResourceManager().getResourceByFileName(dynamicShader.get(i));
				Material mm=s.getMaterialByTitle(dynamicMaterialsStrings.get(i));

				if (mm==null) {
					System.out.println("MATERIAL DOES NOT EXIST!!!"+dynamicMaterialsStrings.get(i));
				} else {
					mm.sShader=shr;
					
					dynamicShaderMaterials.add(mm);
					dynamicShaderShaders.add(shr);
				}
				
			}
		}
		
		// The GUI resource starts with the assigned shader or an empty sShader.
		if (m.sShader!=null)
			r.setResource(m.sShader);
		else
			r.setResource(new sShader());
			
		// Stores the material so the listener can get it back from the keyframed resource.
		r.setData(m);
		
		guiResource f=new guiResource( r );
		r.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				Material m=(Material)keyframed.getData();
				// Every change appends another pair, and setDynamicMaterials applies them in
				// order, so the newest shader wins.
				m.sShader=(sShader) ((KeyframedResource)keyframed).getResource();
				dynamicShaderMaterials.add(m);
				dynamicShaderShaders.add(m.sShader);
			}
		});
		AbstractLine al=new AbstractLine(getAbstractLine().pluginPanel,this,0, m.title, f);
		
		
		lines.add(al);
		
		folderMaterial.childs.add(al);
	}

	@Override
	public void saveXML(Element root) {
		// Writes one material element per list entry, so a material assigned twice is written
		// twice.
		setDynamicMaterials();
		for (Material m:dynamicShaderMaterials) {
			Element eMaterial=root.getOwnerDocument().createElement("material");
			eMaterial.setAttribute("title",m.title);
			eMaterial.setAttribute("shader",m.sShader.getFilename());
			root.appendChild(eMaterial);
		}
	}

	@Override
	public void loadXML(Element root) {
		// A null root leaves the pair lists empty.
		if (root==null) return;
		NodeList nl=root.getElementsByTagName("material");
		for (int i=0;i<nl.getLength();i++) {
			Element e=(Element)nl.item(i);
			
			String t=e.getAttribute("title");
			String sh=e.getAttribute("shader");
			
			dynamicMaterialsStrings.add(t);
			dynamicShader.add(sh);
		}
	}

	@Override
	public String getSubTitle() {
		if (scene!=null)
			return scene.getResource().getFilename();
		return null;
	}
	
	private void updateMeshPosAdd() {
		if (s==null) return;
		addPosInited=true;
		System.out.println("a");
		List<NodeIF> meshes=s.getMeshes();
		
		int count=0;
		for (NodeIF nodeIF:meshes) {
			sumo.v3d.mesh.Object o=(sumo.v3d.mesh.Object)nodeIF;
			// addposp is the master switch; when it is on, offsets are rebuilt from scratch with
			// new random values, and when it is off they are removed.
			if (addposp.isEnabled()) {
				o.posAdd=new VEC3Tweened(new Cubic(),new sumo.timing.timerProject());
				if (addposx.isEnabled()) {
					KeyFloat[] keys=addposx.getKeys();
					for (int j=0;j<keys.length;j++) {
						// The offset is (5 + 30r) * pos.x * key value, with r in [0,1), at the key
						// time plus a random shift under 1. For example, pos.x 2, key 1 and r 0.5
						// give 40, and an object at x = 0 gets no x offset.
						float f=(float)(o.pos.x*5f+Math.random()*o.pos.x*30.)*keys[j].getValue();
						float t=(float)Math.random();
						o.posAdd.x.set(keys[j].getTime()+t,f,2);
						System.out.println(addpostimerange.getValue()+"!!!!!!!!!!"+t);
					}
					
					o.posAdd.x.printKeys();
				}
				if (addposy.isEnabled()) {
					// Same rule for y and, below, z, using that axis's position and keys.
					KeyFloat[] keys=addposy.getKeys();
					for (int j=0;j<keys.length;j++) {
						float f=(float)(o.pos.y*5f+Math.random()*o.pos.y*30.)*keys[j].getValue();
						float t=(float)Math.random();
						o.posAdd.y.set(keys[j].getTime()+t,f,2);
					}
				}
				if (addposz.isEnabled()) {
					KeyFloat[] keys=addposz.getKeys();
					for (int j=0;j<keys.length;j++) {
						float f=(float)(o.pos.z*5f+Math.random()*o.pos.z*30.)*keys[j].getValue();
						float t=(float)Math.random();
						o.posAdd.z.set(keys[j].getTime()+t,f,2);
					}
				}
				
			} else {
				o.posAdd=null;
			}
		}
		
	}
}
