package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

/**
 * Three floats, all 0 by default.
 */
public class Vec3f {
	
	public float x = 0;
	public float y = 0;
	public float z = 0;

	
	public Vec3f(){  
	  
	}
    
	public Vec3f(float _x, float _y, float _z){
		x = _x;
		y = _y; 
		z = _z; 
	}

	/**
	 * Copies f[0], f[1] and f[2].
	 */
	public void set(float[] f) {
		set(f[0], f[1], f[2]);
	}

	public void set(float _x, float _y, float _z) {
		x = _x;
		y = _y; 
		z = _z; 
	}

	/**
	 * Scales to length 1; a zero vector stays as it is.
	 */
	public void normalize() {
		float l = (float) Math.sqrt(x*x + y*y + z*z);
		if(l==0) return;
		x /= l;
		y /= l;
		z /= l;
	}

	/**
	 * The component-wise mean of this and v, in place.
	 */
	public void average(Vec3f v) {
		x = (x + v.x) / 2;
		y = (y + v.y) / 2;
		z = (z + v.z) / 2;
	}

	public void glVertex() {
		GL11.glVertex3f(x, y, z);
	}

	public void glTranslate() {
		GL11.glTranslatef(x, y, z);
	}

	public void glScale() {
		GL11.glScalef(x, y, z);
	}
}
