/*
 * Scatters one copy of a scene object at a random spot and size and draws it with its own
 * transform, either at a fixed position or along a keyframed path. The constructor picks position
 * and scale, and setObj attaches the object and may add the path. render reads obj, so it must
 * come after setObj. A static last-bound material is shared by all particles so that consecutive
 * draws skip rebinding, and SuperRandomEvoke unbinds it after its loop.
 */
package sumo.plugins.superrandomevoke;

import org.lwjgl.opengl.GL11;

import sumo.v3d.material.Material;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;
import sumo.v3d.mesh.Mesh;

public class RandomParticle {

	/**
	 * Shared by every instance and left bound between calls, so render binds only when a mesh's
	 * first material differs from it.
	 */
	static Material lastmaterial=null;
	private sumo.v3d.mesh.Object obj;
	
	Vec3f pos=new Vec3f();
	float scale=1;
	Vec3f rot=new Vec3f();

	Vec3fkeyframed animpos;
	int size=1300;
	
	float rotatef=1f;
	
	RandomParticle() {
		// Math.random() in [0,1) times 1300, minus 650, puts x and z in [-650, 650), while y stays
		// 0.
		pos.x=(float)Math.random()*size-size/2;
		pos.z=(float)Math.random()*size-size/2;
		
		// Scale falls in [0,5), so a particle can come out almost invisibly small.
		scale=(float)Math.random()*5f;
		
	}
	
	public sumo.v3d.mesh.Object getObj() {
		return obj;
	}

	public void setObj(sumo.v3d.mesh.Object obj) {
		this.obj = obj;
		
		// About half the particles get a path, and render then ignores pos. x has one key at time
		// 0, while z moves from start to start plus an offset in [-650, 650) at time 32, and y
		// gets no keys.
		if (Math.random()>.5) {
			animpos=new Vec3fkeyframed();
			
			float start=(float)(Math.random()*size-size/2);
			animpos.x.addKey(0,(float)Math.random()*size-size/2);
			animpos.z.addKey(0,start);
			animpos.z.addKey(32,start+(float)(Math.random()*size-size/2));
		}
		
		// Used both as spin speed and as the y component of the rotation axis.
		rotatef=(float)Math.random();
	}

	public void render(float time,float space) {
		GL11.glPushMatrix();
		
		if (animpos==null) {
			pos.glTranslate();
		} else {
			// Path positions are multiplied by space, but fixed positions are not.
			GL11.glTranslatef(
					animpos.x.getValue(time)*space,
					animpos.y.getValue(time)*space,
					animpos.z.getValue(time)*space);
		}
		
		GL11.glScalef(scale,scale,scale);
		// The angle is (time + 103040) * 5 * rotatef degrees, so the constant only shifts each
		// particle's starting angle.
		GL11.glRotatef((time+103040f)*5f*rotatef,0f,rotatef,0f);
		
		// The object's own scale and the 90-degree x turn come after the particle transform, so
		// they act in object space.
		GL11.glScalef(obj.scale.x,obj.scale.y,obj.scale.z);
		GL11.glRotatef(90f,1,0,0);
		
		
		
		boolean bind=false;
		for (Mesh m:obj.meshes) {
			
			// only rebind when the material differs from the last bound one
			if (lastmaterial!=m.materials.get(0)) {
				
				if (lastmaterial!=null)
					lastmaterial.unbind();
				
				
				m.materials.get(0).bind();
				lastmaterial=m.materials.get(0);
				
			}
			
			
			m.rendererVBO.render(time,m,false);
			
			
		}
		
		
		GL11.glPopMatrix();
		
		
	}
}
