/*
 * Sets up the projection and view matrices for one viewpoint whose eye and target are keyframed
 * over time. When enabled, render loads a perspective projection and a fresh modelview, then
 * gluLookAt places the eye. getInverseMatrix reads back that modelview and inverts it. The order
 * of 5 sorts it ahead of siblings such as lights and shapes, whose drawing relies on this view.
 */
package sumo.v3d;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import sumo.project.Project;
import sumo.v3d.math.Vec3fkeyframed;

/**
 * a camera class
 * 
 * @shortdesc camera class
 */
public class Camera extends Node implements NodeIF {
	public float fov = 45.0f;
	public Vec3fkeyframed eye = new Vec3fkeyframed();
	public Vec3fkeyframed target = new Vec3fkeyframed();
	public float znear = 0.2f;
	public float zfar = 1000.0f;
	public float roll = 0;
	public Vec3fkeyframed eyeAdd = new Vec3fkeyframed();
	public Vec3fkeyframed targetAdd = new Vec3fkeyframed();
	public float addMul = 1.0f;
	float rollx = 0;
	float rolly = 0;
	float rollz = 1;
	public boolean projecttimer  = false;
	/**
	 * A value of -1 means unset, so render falls back to fov.
	 */
	public float myfov = -1;
	public Camera() {
		setEnabled(false);
		type = NODETYPE_CAMERA;
		setOrder(5);

	}

	/**
	 * renders the gluLookAt
	 * @param time animation time
	 */
	public void gluLookAt(float time) {
		if (projecttimer)
			time = Project.getProject().getTime();

		// The up vector tilts in the x-z plane: roll 10 gives an angle of -0.5 rad and an up
		// vector of about (-0.48, 0, 0.88), while roll 0 keeps z up.
		if (roll != 0) {
			rollx = (float) Math.sin(-roll * 0.05f);
			rolly = 0;
			rollz = (float) Math.cos(-roll * 0.05f);
		} else {
			rollx = 0;
			rolly = 0;
			rollz = 1.0f;

		}

		// Offsets are read without a time argument and scaled by addMul before being added.
		if (eyeAdd != null && targetAdd != null)

			GLU.gluLookAt(eye.x.getValue(time) + eyeAdd.x.getValue() * addMul,
					eye.y.getValue(time) + eyeAdd.y.getValue() * addMul,
					eye.z.getValue(time) + eyeAdd.z.getValue() * addMul,
					target.x.getValue(time) + targetAdd.x.getValue() * addMul,
					target.y.getValue(time) + targetAdd.y.getValue() * addMul,
					target.z.getValue(time) + targetAdd.z.getValue() * addMul,
					rollx, rolly, rollz);
		else
			GLU.gluLookAt(eye.x.getValue(time), eye.y.getValue(time),
					eye.z.getValue(time), target.x.getValue(time),
					target.y.getValue(time), target.z.getValue(time), rollx,
					rolly, rollz);

	}

	/**
	 * render function
	 */
	public void render(float time) {
		if (!enabled)
			return;
		
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		  GL11.glLoadIdentity();
		 
		  float f = fov;
		  if (myfov!=-1) f = myfov;
		  // The aspect ratio is fixed at 16:9 rather than taken from the viewport.
		  GLU.gluPerspective(f, 1.7777777778f, znear, zfar);
		 
		  GL11.glMatrixMode(GL11.GL_MODELVIEW) ;	  
		  GL11.glLoadIdentity();



		gluLookAt(time);

	}

	FloatBuffer mfb = BufferUtils.createFloatBuffer(16);

	float[] mCameraInverse = new float[16];

	float m[] = new float[16];

	public FloatBuffer getInverseMatrix(float time) {

		// Holds only for a rigid modelview: the rotation part is transposed, and the translation
		// becomes minus its dot products with the rotation columns.
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, mfb);

		mfb.get(m);

		// transpose matrix
		mCameraInverse[0] = m[0];
		mCameraInverse[1] = m[4];
		mCameraInverse[2] = m[8];

		mCameraInverse[4] = m[1];
		mCameraInverse[5] = m[5];
		mCameraInverse[6] = m[9];

		mCameraInverse[8] = m[2];
		mCameraInverse[9] = m[6];
		mCameraInverse[10] = m[10];

		mCameraInverse[3] = 0;
		mCameraInverse[7] = 0;
		mCameraInverse[11] = 0;
		mCameraInverse[15] = 1;

		mCameraInverse[12] = -(m[12] * m[0]) - (m[13] * m[1])
				- (m[14] * m[2]);
		mCameraInverse[13] = -(m[12] * m[4]) - (m[13] * m[5])
				- (m[14] * m[6]);
		mCameraInverse[14] = -(m[12] * m[8]) - (m[13] * m[9])
				- (m[14] * m[10]);
		// get advanced the position, so rewind before overwriting. The same buffer is returned by
		// every call and overwritten by the next one.
		mfb.rewind();
		mfb.put(mCameraInverse).rewind();

		return mfb;
	}

}
