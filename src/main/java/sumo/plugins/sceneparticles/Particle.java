/*
 * Models one particle that moves along a randomly generated keyframed path and turns about a
 * random axis. drawPre pushes the matrix and can draw a short trail before moving to the
 * particle's position at that time. drawpost must follow drawPre to pop that matrix, and draw and
 * the billboard path both depend on this pairing. The matrix buffers and the drawLines flag are
 * static, so all particles share them.
 */
package sumo.plugins.sceneparticles;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

public class Particle {

		Vec3f rot;

			/**
			 * Each start coordinate is uniform in [-max/2, max/2); max.x = 29000 gives x in
			 * [-14500, 14500).
			 */
			Particle(Vec3f max) {
				rot = new Vec3f();
				animpos.x.setKeyframingEnabled(true);
				animpos.y.setKeyframingEnabled(true);
				animpos.z.setKeyframingEnabled(true);
				float x = (float)Math.random()*max.x - max.x/2;
				float y = (float)Math.random()*max.y - max.y/2;
				float z = (float)Math.random()*max.z - max.z/2;

				// Key times start at -5 and advance by 4 to 9 each step, stopping below 100. Each
				// axis moves by a random amount in [-150, 50) per key, so paths drift toward
				// negative values. Example: keys at -5, then about 1.3, then 8.1, and so on.
				for (float i=-5.0f; i<100.0f; i += Math.random()*5.0 + 4.0 ){
					 x += (float)Math.random()*200.0f - 150;
					 y += (float)Math.random()*200.0f - 150;
					 z += (float)Math.random()*200.0f - 150;

					animpos.x.setValue(i, x);
					animpos.y.setValue(i, y);
					animpos.z.setValue(i, z);
				}
				// drops the key at 0 with value 0 that each axis starts with, so no particle passes
				// through the origin
				animpos.x.removeAt(0.0f);
				animpos.y.removeAt(0.0f);
				animpos.z.removeAt(0.0f);

				// Axis components lie in [0, 1), and rot.x also scales the spin rate.
				rot.z= (float)Math.random();
				rot.x= (float)Math.random();
				rot.y = (float)Math.random();
			}
		void drawPre(float time) {
			GL11.glPushMatrix();
			if (drawLines) {
				GL11.glBegin(GL11.GL_LINE_STRIP);
				// The trail samples the path at time, time-0.5, time-1 and time-1.5 in the space
				// before the translation.
				float t = time;
				GL11.glVertex3f(animpos.x.getValue(t), animpos.y.getValue(t), animpos.z.getValue(t));
				t -= 0.5f;
				GL11.glVertex3f(animpos.x.getValue(t), animpos.y.getValue(t), animpos.z.getValue(t));
				t -= 0.5f;
				GL11.glVertex3f(animpos.x.getValue(t), animpos.y.getValue(t), animpos.z.getValue(t));
				t -= 0.5f;
				GL11.glVertex3f(animpos.x.getValue(t), animpos.y.getValue(t), animpos.z.getValue(t));

				GL11.glEnd();
			}
			GL11.glTranslatef(animpos.x.getValue(time),animpos.y.getValue(time),animpos.z.getValue(time));
			// Angle in degrees is 180 + time*30*rot.x; for example rot.x 0.5 at time 2 gives 210.
			GL11.glRotatef(180.0f+time*30.0f*rot.x, rot.x,rot.y,rot.z);
		}

		void drawpost() {
			GL11.glPopMatrix();
		}

		void draw(float time) {
			drawPre(time);
				GL11.glBegin(GL11.GL_TRIANGLES);
				GL11.glVertex3f(1.0f,1.0f,0.0f);
				GL11.glVertex3f(-1.0f,1.0f,0.0f);
				GL11.glVertex3f(-0.0f,-0.0f,0.0f);
				GL11.glEnd();
			drawpost();
		}

		/**
		 * These buffers are shared by all instances and overwritten on every drawBillBoard call.
		 */
		static FloatBuffer modelView = BufferUtils.createFloatBuffer(16);
		static FloatBuffer projView = BufferUtils.createFloatBuffer(16);
		static IntBuffer viewport = BufferUtils.createIntBuffer(16);
		static Vec3f Up;
		static Vec3f Right;
		static Vec3f BPos = new Vec3f(0.0f,0.0f,0.0f);

		void drawBillBoard(float resize,float texturesize) {
			GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelView);
			GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, projView);
			GL11.glGetInteger(GL11.GL_VIEWPORT, viewport);
			// The first and second rows of the modelview matrix give the view's right and up
			// directions, so the quad always faces the viewer.
			Right = new Vec3f(modelView.get(0),modelView.get(4),modelView.get(8));
			Up = new Vec3f(modelView.get(1),modelView.get(5),modelView.get(9));
			GL11.glPushMatrix();
						// After scaling, the quad spans 2*resize along each axis around BPos.
						Right.x*=resize;
						Right.y*=resize;
						Right.z*=resize;
						Up.x*=resize;
						Up.y*=resize;
						Up.z*=resize;
						GL11.glBegin(GL11.GL_QUADS);
						// Texture coordinates run from 0 to texturesize around the four corners.
						GL11.glTexCoord2f(0,0);
						GL11.glVertex3f(BPos.x + Right.x + Up.x, BPos.y + Right.y + Up.y, BPos.z + Right.z + Up.z);

						GL11.glTexCoord2f(texturesize,0);
						GL11.glVertex3f(BPos.x - Right.x + Up.x, BPos.y - Right.y + Up.y, BPos.z - Right.z + Up.z);

						GL11.glTexCoord2f(texturesize,texturesize);
						GL11.glVertex3f(BPos.x - Right.x - Up.x, BPos.y - Right.y - Up.y, BPos.z - Right.z - Up.z);

						GL11.glTexCoord2f(0,texturesize);
						GL11.glVertex3f(BPos.x + Right.x - Up.x, BPos.y + Right.y - Up.y, BPos.z + Right.z - Up.z);
						GL11.glEnd();
			GL11.glPopMatrix();
		}

		/**
		 * A single flag for all particles, which the caller sets before drawing.
		 */
		public static boolean drawLines = false;
		/**
		 * Field initializers run before the constructor body, so animpos already exists when the
		 * constructor keys it.
		 */
		Vec3fkeyframed animpos = new Vec3fkeyframed();
}
