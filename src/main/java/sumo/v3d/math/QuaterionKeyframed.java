/*
 * Animates a rotation as four keyframed quaternion components and turns it into a rotation matrix
 * for a given time. getMatrix reads each component at that time. When x reports a non-zero
 * percent, it slerps from those values toward the next key values; otherwise it builds the matrix
 * straight from the values. All results live in reused temporary objects, so a returned matrix is
 * overwritten by the next call.
 */
package sumo.v3d.math;

import sumo.keyframing.KeyIF;
import sumo.keyframing.KeyframedFloat;

public class QuaterionKeyframed {
	
	public KeyframedFloat x = new KeyframedFloat();
	public KeyframedFloat y = new KeyframedFloat();
	public KeyframedFloat z = new KeyframedFloat();
	public KeyframedFloat w = new KeyframedFloat();
	
	public QuaterionKeyframed(){
		x.setKeyframingEnabled(true);
		x.setDefaultInterpolationMode(KeyIF.MODE_ABSOLUTE);
		y.setKeyframingEnabled(true);
		y.setDefaultInterpolationMode(KeyIF.MODE_ABSOLUTE);
		z.setKeyframingEnabled(true);
		z.setDefaultInterpolationMode(KeyIF.MODE_ABSOLUTE);
		w.setKeyframingEnabled(true);
		w.setDefaultInterpolationMode(KeyIF.MODE_ABSOLUTE);
	}

	
	private Quaternion tempQuat = new Quaternion();
	private Quaternion tempQuatTime = new Quaternion();
	private Matrix4 tempMatrix = new Matrix4();
	
	static float tempxx = 0;
	static float tempyy = 0;
	static float tempzz = 0;
	static float tempww = 0;
	
	static float tempx2 = 0;
	static float tempy2 = 0;
	static float tempz2 = 0;
	static float tempxy = 0;
	static float tempxz = 0;
	static float tempyz = 0;
	static float tempwx = 0;
	static float tempwy = 0;
	static float tempwz = 0;
	
	Quaternion tempquad = new Quaternion();
	
	public Matrix4 getMatrix(float time) {
		
		tempxx = x.getValue(time);
		tempyy = y.getValue(time);
		tempzz = z.getValue(time);
		tempww = w.getValue(time);
		
		// Only x's percent drives the blend, so all four channels are expected to share the same
		// key times.
		float percent = x.getPercent(time);
		if(percent != 0){
			tempQuatTime.w = tempww;
			tempQuatTime.x = tempxx;
			tempQuatTime.y = tempyy;
			tempQuatTime.z = tempzz;
			tempquad.x = x.getNextValue();
			tempquad.y = y.getNextValue();
			tempquad.z = z.getNextValue();
			tempquad.w = w.getNextValue();
			
			// The matrix returned here belongs to tempQuat, not to tempMatrix, and changes with
			// the next slerp.
			tempQuat = slerp(tempQuatTime, tempquad, percent);
			return tempQuat.getMatrix();
		} 
		
		tempx2 = tempxx * tempxx;
		tempy2 = tempyy * tempyy;
		tempz2 = tempzz * tempzz;
		tempxy = tempxx * tempyy;
		tempxz = tempxx * tempzz;
		tempyz = tempyy * tempzz;
		tempwx = tempww * tempxx;
		tempwy = tempww * tempyy;
		tempwz = tempww * tempzz;

		// Rotation matrix of a unit quaternion, passed row by row, which set transposes into
		// column-major order. For x=y=z=0 and w=1, every product is 0 and the identity results.
		tempMatrix.set(
				1.0f - 2.0f * (tempy2 + tempz2), 2.0f * (tempxy - tempwz), 2.0f * (tempxz + tempwy), 0.0f,
				2.0f * (tempxy + tempwz), 1.0f - 2.0f * (tempx2 + tempz2), 2.0f * (tempyz - tempwx), 0.0f,
				2.0f * (tempxz - tempwy), 2.0f * (tempyz + tempwx), 1.0f - 2.0f * (tempx2 + tempy2), 0.0f,
				0.0f, 0.0f,0.0f,1.0f
		);
		return tempMatrix;
	}


	/**
	 * Spherical interpolation from qa (t=0) to qb (t=1), written into the shared tempQuat; qb may
	 * be negated in place.
	 */
	public Quaternion slerp(Quaternion qa, Quaternion qb, float t) {
		// Calculate angle between them.
		float cosHalftheta =  qa.w * qb.w + qa.x * qb.x + qa.y * qb.y + qa.z * qb.z;
		
		// A negative dot product means the two quaternions lie on opposite sides. Negating qb
		// gives the same rotation along the shorter path.
		if(cosHalftheta < 0) {
			qb.w = -qb.w;
			qb.x = -qb.x;
			qb.y = -qb.y;
			qb.z = -qb.z;
			cosHalftheta = -cosHalftheta;
		}
		
		// if qa=qb or qa=-qb then theta = 0 and we can return qa  
		if (Math.abs(cosHalftheta) >= 1.0){  
			tempQuat.w = qa.w; 
			tempQuat.x = qa.x; 
			tempQuat.y = qa.y; 
			tempQuat.z = qa.z;
			return tempQuat;
		}

		float halftheta = (float) Math.acos(cosHalftheta);

		float sinHalfTheta = (float) Math.sqrt(1.0 - cosHalftheta*cosHalftheta);
		// if theta = 180 degrees then result is not fully defined.
		// We could rotate around any axis normal to qa or qb 
		if (Math.abs(sinHalfTheta) < 0.001) {
			tempQuat.w = (qa.w * 0.5f + qb.w * 0.5f);
			tempQuat.x = (qa.x * 0.5f + qb.x * 0.5f);
			tempQuat.y = (qa.y * 0.5f + qb.y * 0.5f);
			tempQuat.z = (qa.z * 0.5f + qb.z * 0.5f);
			return tempQuat;
		}

		// For example, cosHalftheta 0.7071 gives halftheta pi/4; at t=0.5 both ratios are
		// sin(pi/8)/0.7071, about 0.5412.
		float ratioA = (float) Math.sin((1 - t) * halftheta) / sinHalfTheta;
		float ratioB = (float) Math.sin(t * halftheta) / sinHalfTheta;

		tempQuat.w = (qa.w * ratioA + qb.w * ratioB);
		tempQuat.x = (qa.x * ratioA + qb.x * ratioB);
		tempQuat.y = (qa.y * ratioA + qb.y * ratioB);
		tempQuat.z = (qa.z * ratioA + qb.z * ratioB);

		return tempQuat;
	}

}
