/*
 * Holds a quaternion's four components and converts it to a rotation matrix, reusing one Matrix4
 * so getMatrix allocates nothing.
 */
package sumo.v3d.math;

public class Quaternion { 

	float x = 0;
	float y = 0;
	float z = 0;
	float w = 0;
  
	public Quaternion(){  
  
	}
    
	public Quaternion(float _x, float _y, float _z, float _w){
		x = _x; 
		y = _y; 
		z = _z;
		w = _w;
	}
	
	public void set(float[] f) {
		x = f[0];
		y = f[1];
		z = f[2];
		w = f[3];
	}
	
	//caching variables to avoid allocations... (speed)
	private float tempx2;
	private float tempy2;
	private float tempz2;
	private float tempxy;
	private float tempxz;
	private float tempyz;
	private float tempwx;
	private float tempwy;
	private float tempwz;
	
	private Matrix4 tempMatrix = new Matrix4();
	
	/**
	 * Returns the same Matrix4 object on every call, so a caller that keeps it sees it change on
	 * the next call. The result is a pure rotation only for a unit quaternion.
	 */
	public Matrix4 getMatrix() {
		
		tempx2 = x * x;
		tempy2 = y * y;
		tempz2 = z * z;
		tempxy = x * y;
		tempxz = x * z;
		tempyz = y * z;
		tempwx = w * x;
		tempwy = w * y;
		tempwz = w * z;

		tempMatrix.set(
				1.0f - 2.0f * (tempy2 + tempz2), 2.0f * (tempxy - tempwz), 2.0f * (tempxz + tempwy), 0.0f,
				2.0f * (tempxy + tempwz), 1.0f - 2.0f * (tempx2 + tempz2), 2.0f * (tempyz - tempwx), 0.0f,
				2.0f * (tempxz - tempwy), 2.0f * (tempyz + tempwx), 1.0f - 2.0f * (tempx2 + tempy2), 0.0f,
				0.0f, 0.0f,0.0f,1.0f
		);
		return tempMatrix;
	}
}
