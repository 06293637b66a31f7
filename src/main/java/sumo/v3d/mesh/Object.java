/*
 * A scene node that places its meshes with fixed or keyframed position, rotation and scale, then
 * renders each mesh inside a pushed OpenGL matrix. The transforms are applied in this order:
 * translate, extra offset, rotate, scale. Scaling therefore acts on the meshes in their local
 * frame. The static helpers turn flat sample arrays into keyframed tracks, with the key for sample
 * i at time samplerate*i/fps.
 */
package sumo.v3d.mesh;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import sumo.keyframing.KeyIF;
import sumo.keyframing.KeyframedFloat;
import sumo.project.Project;
import sumo.v3d.Node;
import sumo.v3d.NodeIF;
import sumo.v3d.math.Matrix4;
import sumo.v3d.math.QuaterionKeyframed;
import sumo.v3d.math.Quaternion;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

public class Object  extends Node implements NodeIF {
	public Vec3f wireColor=new Vec3f(1,0,0);
	public Vec3f scale=new Vec3f(1,1,1);
	public Vec3f pos=new Vec3f();
	public Vec3fkeyframed posAnim=null;
	public VEC3Tweened posAdd = null;
	public Quaternion rotation=new Quaternion();
	public QuaterionKeyframed rotationAnim=null;
	public List<Mesh> meshes = new ArrayList <Mesh> ();

	public KeyframedFloat visibilityTrack;
	public Vec3fkeyframed scaleAnim;

	public Object(){
		type=NODETYPE_MESHOBJECT;
		setOrder(100);
	}

	/**
	 * The mesh is named after this object, so set the object's name before adding meshes.
	 */
	public void addMesh(Mesh m) {
		m.setName(getName()+" mesh");
		meshes.add(m);

	}



 	/**
 	 * Caches the matrix for the fixed rotation on first render; later changes to rotation take
 	 * effect only if this field is set back to null.
 	 */
 	Matrix4 tempRotMatrix=null;
	@Override
	public void render(float time) {
		// A visibility value below 1 at this time hides the object and all its meshes.
		if (visibilityTrack != null && visibilityTrack.getValue(time) < 1) {
			return;
		}
		GL11.glPushMatrix();
		//move
		if (posAnim==null) {
			pos.glTranslate();
		}else{
			posAnim.glTranslate(time);
		}
		if (posAdd!=null) {
			// This offset follows the project's global time, not the time passed in.
			posAdd.glTranslate(Project.getProject().getTime());
		}

		//rotate
		if (rotationAnim==null) {
			if (tempRotMatrix==null) tempRotMatrix = rotation.getMatrix();
			tempRotMatrix.glMulMatrix();
		}else{
			rotationAnim.getMatrix(time).glMulMatrix();
		}
		//scale
		if (scaleAnim == null) {
			// Skips the scale call when the scale is unit.
			if (scale.x != 1 || scale.y != 1 || scale.z != 1 ) {
				 GL11.glScalef(scale.x,scale.y,scale.z);
			}
		}else{
			scaleAnim.glScale(time);
		}
		for (Mesh m: meshes) {
			m.render(time);
		}
		
		if (scaleAnim != null || scale.x != 1 || scale.y != 1 || scale.z != 1 ) {
			 GL11.glScalef(1,1,1);
		}

		
		// Popping restores the matrix pushed above, so this object's transforms do not carry over
		// to nodes drawn after it.
		GL11.glPopMatrix();
	}

	/**
	 * Reads four floats per sample as x, y, z, w; for example samplerate 10 and fps 30 place
	 * sample 3 at time 1.
	 */
	public static QuaterionKeyframed getKeyFramedQuaternion(int samplerate,int fps,float[] f) {
		QuaterionKeyframed anim =  new QuaterionKeyframed();

		for (int i=0;i<f.length/4;i++){
			float time = ((float)samplerate*(float)i/fps);
			anim.x.change(time,f[i*4+0]);
			anim.y.change(time,f[i*4+1]);
			anim.z.change(time,f[i*4+2]);
			anim.w.change(time,f[i*4+3]);

		}
		return anim;
	}
	
	/**
	 * Reads three floats per sample as x, y, z and uses the same key timing as
	 * getKeyFramedQuaternion.
	 */
	public static Vec3fkeyframed getKeyFramedVertex(int samplerate,int fps,float[] f) {
		Vec3fkeyframed anim =  new Vec3fkeyframed();

		for (int i=0;i<f.length/3;i++){
			float time = ((float)samplerate*(float)i/fps);
			anim.x.change(time,f[i*3+0]);
			anim.y.change(time,f[i*3+1]);
			anim.z.change(time,f[i*3+2]);
		}
		return anim;
	}
	/**
	 * Takes one float per sample and, unlike the other helpers, sets MODE_ABSOLUTE and enables
	 * keyframing on the track.
	 */
	public static KeyframedFloat getKeyFramedFloat(int samplerate,int fps,float[] f) {
		KeyframedFloat anim =  new KeyframedFloat();
		anim.setDefaultInterpolationMode(KeyIF.MODE_ABSOLUTE);
		anim.setKeyframingEnabled(true);
		for (int i=0;i<f.length;i++){
			float time = ((float)samplerate*(float)i/fps);
			anim.change(time,f[i]);
		}
		return anim;
	}

	public void glScale() {
		scale.glScale();
		
	}
		
		
	
	
}
