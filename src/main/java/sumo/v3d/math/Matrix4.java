/*
 * Wraps a 16-float direct buffer in column-major order, the layout the OpenGL matrix calls read,
 * while callers index elements row-major. Every getter and setter goes through convMatrix to turn
 * a row-major index into a buffer position. The array constructor and setters transpose whole
 * matrices the same way before the buffer goes to glMultMatrix or glLoadMatrix.
 */
package sumo.v3d.math;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;

public class Matrix4 {

	public FloatBuffer fb = null;
	
	/**
	 * Maps row-major index row*4+col to buffer position col*4+row. For example, index 3 (row 0,
	 * column 3) maps to 12, where the x translation sits.
	 */
	static int[] convMatrix = {
		0,4,8,12,
		1,5,9,13,
		2,6,10,14,
		3,7,11,15
	};
	
	float get(int i){
		return fb.get(convMatrix[i]);
	}
	
	/************************************
	 * ARRAY TO BUFFER (row-major input, column-major buffer)
	 */
	float[] m = new float[16];
	void createbuffer(float[] mx){
		m[0] = mx[0]; m[4] = mx[1]; m[8] = mx[2]; m[12] = mx[3]; 
		m[1] = mx[4]; m[5] = mx[5]; m[9] = mx[6]; m[13] = mx[7];
		m[2] = mx[8]; m[6] = mx[9]; m[10] = mx[10]; m[14] = mx[11];
		m[3] = mx[12]; m[7] = mx[13]; m[11] = mx[14]; m[15] = mx[15];  
		// flip leaves position 0 and limit 16, so the next put starts again at the front and GL
		// reads all 16 floats.
		fb.put(m).flip();
	}
	public Matrix4(float[] f){ 
		// 64 bytes hold 16 floats; the buffer is direct and in native order so LWJGL can hand it
		// to GL.
		fb = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
		createbuffer(f);
	}
	/************************************
	 * NO ARGUMENT CONSTRUCTOR
	 */
	public Matrix4(){
		fb = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
		createbuffer(new float[]{
				1,0,0,0,
				0,1,0,0,
				0,0,1,0,
				0,0,0,1
		});
	}

	/************************************
	 * BUFFER CONSTRUCTOR
	 */ 
	public Matrix4(FloatBuffer m){
		fb = m;
	}

	public void set(int which, float value){
		fb.put(convMatrix[which], value);
	}
	/************************************
	 * ARRAY SETTER
	 */
	public void set(float[] f){
		createbuffer(f);
	}
	void set( 
		float m0, float m1, float m2, float m3, 
		float m4, float m5, float m6, float m7,
		float m8, float m9, float m10, float m11,
		float m12, float m13, float m14, float m15){
		
		m[0] = m0; m[4] = m1; m[8] = m2; m[12] = m3; 
		m[1] = m4; m[5] = m5; m[9] = m6; m[13] = m7;
		m[2] = m8; m[6] = m9; m[10] = m10; m[14] = m11;
		m[3] = m12; m[7] = m13; m[11] = m14; m[15] = m15; 
		fb.put(m).flip();
	}
	public void glMulMatrix(){
		GL11.glMultMatrix(fb);
	}
	public void glTranslate(){
		GL11.glTranslatef(get(3),get(7),get(11));
	}
	
	public void setTranslation(Vec3f t) {
		fb.put(convMatrix[3], t.x);
		fb.put(convMatrix[7], t.y);
		fb.put(convMatrix[11], t.z);
	}

	public Vec3f getTranslation() {
		Vec3f tempTrans = new Vec3f();
		tempTrans.set(new float[]{get(3),get(7),get(11)});
		return tempTrans;
	}

	public void glLoadMatrix(){
		GL11.glLoadMatrix(fb);
	}
	   
	public float[] getAsArray(){
		return new float[]{
			get(0), get(1), get(2), get(3), 
			get(4), get(5), get(6), get(7), 
			get(8), get(9), get(10), get(11), 
			get(12), get(13), get(14), get(15)
		};
	}
}
