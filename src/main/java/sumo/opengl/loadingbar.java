/*
 * Draws a circular progress ring as a full-screen loading frame. init precomputes matching points
 * on an outer and an inner circle, and pdraw fills quads between them up to a fraction of the
 * circle. draw clears the screen, draws a dark border, a black track and the lit progress arc,
 * then calls Display.update to show the frame at once.
 */
package sumo.opengl;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.v3d.math.Vec3f;

public class loadingbar {
	Vec3f[] points;

	Vec3f[] innerPoints;

	int numPoints = 36; 
	float radius;
	float innerradius;
	public int loadingsteps;

	float lightcolorr = 0.5f;
	float lightcolorg = 0.5f;
	float lightcolorb = 0.5f;

	public loadingbar() {
		init(1, 0.8f);
	}

	/**
	 * Takes whole-number radii, so a fractional radius such as the default inner 0.8 can only come
	 * through the no-argument constructor.
	 */
	loadingbar(int r, int ir) {
		lightcolorr = 0.5f;
		lightcolorg = 0.5f;
		lightcolorb = 0.5f;
		
		init(r, ir);
	}

	private void init(float r, float ir) {
		radius = r;
		innerradius = ir;

		// one extra point so the ring can be closed
		points = new Vec3f[numPoints + 1];
		innerPoints = new Vec3f[numPoints + 1];
		
		// Just above 2π (about 6.283), so the last point lands at or slightly past the first and
		// the ring closes; the step is 0.175 radians.
		float full = 6.3f;
		float step = full/numPoints;
		
		// outer and inner ring points, used as quad corners
		int pointcounter = 0;

		for (float i = 0; i < full + step  ; i += step) {
			points[pointcounter] = new Vec3f();
			points[pointcounter].x = (float) Math.cos(i) * radius;
			points[pointcounter].y = (float) Math.sin(i) * radius;
		
			
			pointcounter++;
		}	
		pointcounter = 0;
		for (float i = 0; i < full + step  ; i += step) {
			innerPoints[pointcounter] = new Vec3f();
			innerPoints[pointcounter].x = (float) Math.cos(i) * innerradius;
			innerPoints[pointcounter].y = (float) Math.sin(i) * innerradius;		
			pointcounter++;
		}
		
	}

	private void pdraw(float perc) {
		GL11.glBegin(GL11.GL_QUADS);
		// Draws numPoints*perc segments, so progress 0.5 gives 18 of the 36 quads. Each quad uses
		// points i and i+1, so perc must stay within 0 to 1 to keep i+1 inside the arrays.
		for (int i = 0; i < numPoints*perc; i++) {
			GL11.glVertex3f(points[i].x, points[i].y, 0);
			GL11.glVertex3f(points[i+1].x, points[i+1].y, 0);
			GL11.glVertex3f(innerPoints[i+1].x, innerPoints[i+1].y, 0);
			GL11.glVertex3f(innerPoints[i].x, innerPoints[i].y, 0);
		}
		GL11.glEnd();
	}

	float percent=0f;
	
	public void draw(float progress) {
		GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		GL11.glDisable(GL11.GL_BLEND);
		
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		
		GL11.glDisable(GL11.GL_LIGHTING);
		   // Depth testing is off, so each later pdraw call paints over the earlier ones, and the
		   // draw order decides what is visible.
		   GL11.glDisable(GL11.GL_DEPTH_TEST);
		   GL11.glDisable(GL11.GL_TEXTURE_2D);
		
		GL11.glLoadIdentity();
		GL11.glTranslatef(0f, 0f, -30f); // move into distance
		GL11.glRotatef(180, 1, 1, 0);
		
		GL11.glPushMatrix();
		// The dark grey rings at scales 1.1 and 0.9 show outside and inside the black ring drawn
		// at scale 1, forming its border.
		GL11.glScalef(1.1f,1.1f,1.1f); 
		GL11.glColor3f(0.15f,0.15f,0.15f);
		pdraw(1.f);
		GL11.glPopMatrix();
		
		GL11.glPushMatrix();
		GL11.glScalef(0.9f,0.9f,0.9f); 
		GL11.glColor3f(0.15f,0.15f,0.15f);
		pdraw(1.f);
		GL11.glPopMatrix();
		
		GL11.glColor3f(0f,0f,0f);
		pdraw(1.f);

		GL11.glColor3f(lightcolorr,lightcolorg,lightcolorb);
		pdraw(progress);
		
		// Leaves lighting on for the caller; glInit turns it off again.
		GL11.glEnable(GL11.GL_LIGHTING);
		
		Display.update();
	}

}
