/*
 * Holds one randomly placed copy of a scene object. The constructor picks an x and z within ±2500
 * (half of size) and a scale in [0,5). setObj attaches the object and may give it a keyframed
 * path. render places, scales and turns the copy, then renders its meshes inside a pushed matrix.
 */
package sumo.plugins.superrandom;

import org.lwjgl.opengl.GL11;

import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;
import sumo.v3d.mesh.Mesh;

public class RandomParticle {
	private sumo.v3d.mesh.Object obj;
	Vec3f pos = new Vec3f();
	float scale = 1;
	Vec3fkeyframed animpos;
	int size = 5000;
	boolean rotate = false;
	float rotatef = 1;
	
	RandomParticle(){
		pos.x = (float) Math.random()*size - size/2;
		pos.z = (float) Math.random()*size - size/2;
		scale = (float) Math.random()*5;
	}
	
	public sumo.v3d.mesh.Object getObj() {
		return obj;
	}

	public void setObj(sumo.v3d.mesh.Object obj) {
		this.obj = obj;
		
		
		
		// Any object whose name contains "rotate" spins around the y axis while rendering.
		if(obj.getName().contains("rotate")) rotate = true;
		// About half of the copies get a keyframed path: x is keyed once at time 0, z moves from
		// start at time 0 to start plus a random offset at time 10, and y is never keyed.
		if(Math.random()>0.5){
			animpos = new Vec3fkeyframed();
			float start = (float) (Math.random()*size - size/2);
			animpos.x.addKey(0, (float) Math.random()*size - size/2);
			animpos.z.addKey(0, start);
			animpos.z.addKey(10, start + (float) (Math.random()*size - size/2));
		}
		// In [0.5,1.5); it is the y component of the spin axis.
		rotatef = (float) Math.random()+0.5f;
	}
	
	public void render(float time, float space){
		GL11.glPushMatrix();
		if(animpos == null){
			pos.glTranslate();
		}else{
			// Keyframed positions are multiplied by space, while the fixed pos is used unscaled.
			GL11.glTranslatef(animpos.x.getValue(time)*space, animpos.y.getValue(time)*space, animpos.z.getValue(time)*space);
		}
		GL11.glScalef(scale, scale, scale);
		// Spin angle grows 100 degrees per time unit, so at t=2 the copy is turned 200 degrees.
		if(rotate)GL11.glRotatef(time*100, 0, rotatef, 0);
		GL11.glScalef(obj.scale.x, obj.scale.y, obj.scale.z);
		GL11.glRotatef(90, 1, 0, 0);
		for(Mesh m : obj.meshes) m.render(time);
		GL11.glPopMatrix();
	}
}
