/*
 * Builds a smooth curve through control points and draws it with OpenGL. Setters mark the curve
 * dirty. render then runs calc, which fetches each point's neighbours through getPoint and
 * interpolates every axis with Hermite into SmoothedPoints. Drawing happens inside a pushed
 * matrix, so pos, rotation and scale do not leak to later nodes.
 */
package sumo.v3d;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import sumo.v3d.math.Quaternion;
import sumo.v3d.math.Vec3f;

/**
 * a bspline object
 * @shortdesc bspline object
 */
public class BSpline extends Node implements NodeIF {
	public boolean closed = true;

	private ArrayList<Vec3f> points = new ArrayList<Vec3f>();
	private ArrayList<Vec3f> SmoothedPoints = new ArrayList<Vec3f>();
	/**
	 * Set by the point and resolution setters and cleared by calc; editing the list from getPoints
	 * does not set it.
	 */
	boolean recalc = false;
	private int resolution = 5;

	public Vec3f scale = new Vec3f();
	public Vec3f pos = new Vec3f();
	public Quaternion rotation = new Quaternion();
	private String name = "";

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public ArrayList<Vec3f> getSmoothedPoints() {
	
		return SmoothedPoints;
	}

	
	public List<Vec3f> getPoints() {
	
		return points;
	}

	public void addPoint(Vec3f p) {
		points.add(p);
		recalc = true;
	}

	public BSpline() {
		type = NODETYPE_SHAPE;
		setOrder(990);

	}

	public BSpline(ArrayList<Vec3f> _points) {
		points = _points;
		recalc = true;
	}

	public void render(float time) {
		if (recalc)
			calc();

		GL11.glPushMatrix();
		
		pos.glTranslate();
		(rotation.getMatrix()).glMulMatrix();
		
		GL11.glScalef(scale.x, scale.y, scale.z);
		
		// render Lines
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glColor4f(1, 0, 0, 1);
	
		
		GL11.glBegin(GL11.GL_LINE_STRIP);
		for (Vec3f p : SmoothedPoints)
			p.glVertex();
		GL11.glEnd();

		// render points

		GL11.glPointSize(10);
		GL11.glBegin(GL11.GL_POINTS);
		for (Vec3f p : points)
			p.glVertex();
		GL11.glEnd();
		
		
		GL11.glPopMatrix();
		

	}

	Vec3f getPoint(int i) {

		// Open curves clamp indices to the end points, while closed ones wrap once: with 5 points,
		// -1 gives point 4 and 6 gives point 1.
		if (!closed) {
			if (i < 0)
				return points.get(0);

			if (i >= points.size())
				return points.get(points.size() - 1);
			return points.get(i);
		} else {
			if (i < 0)
				return points.get(points.size() + i);

			if (i >= points.size()) {
				int a = i - points.size();
				return points.get(i - points.size());
			}
			return points.get(i);
		}
	}

	public void calc() {
		int Segments = points.size();
		SmoothedPoints.removeAll(SmoothedPoints);
		try {

			// Each control point starts a segment of resolution+1 samples with F from 0 to 1, so 4
			// points at resolution 5 give 24 samples.
			for (int I = 0; I <= Segments - 1; I++)
				for (int J = 0; J <= resolution; J++) {
					float F = ((float) J / (float) resolution);
					

						Vec3f p = new Vec3f(Hermite(getPoint(I - 1).x,
								getPoint(I + 0).x, getPoint(I + 1).x,
								getPoint(I + 2).x, F), Hermite(
								getPoint(I - 1).y, getPoint(I + 0).y,
								getPoint(I + 1).y, getPoint(I + 2).y, F),
								Hermite(getPoint(I - 1).z, getPoint(I + 0).z,
										getPoint(I + 1).z, getPoint(I + 2).z, F));
					
					
					SmoothedPoints.add(p);
				}
		} catch (Exception e) {
			// The partial list is kept and recalc is still cleared, so calc is not retried until
			// the points or resolution change.
			System.out.println("calc exception:" + e);
		}
		recalc = false;
	}

	public static float Hermite(float A, float B, float C, float D, float F) {

		float a0, a1, a2, a3;
		float mu2 = F * F;
		float mu3 = mu2 * F;

		// Catmull-Rom style tangents: A..D = 0,1,2,3 at F=0.5 give m0=m1=1 and a result of 1.5.
		float m0 = ((B - A) + (C - B)) / 2;
		float m1 = ((C - B) + (D - C)) / 2;

		a0 = 2 * mu3 - 3 * mu2 + 1;

		a1 = mu3 - 2 * mu2 + F;
		a2 = mu3 - mu2;
		a3 = -2 * mu3 + 3 * mu2;
		return (a0 * B + a1 * m0 + a2 * m1 + a3 * C);

	}

	public int getResolution() {
	
		return resolution;
	}

	public void setResolution(int resolution) {
	
		this.resolution = resolution;
		this.recalc = true;
	}

	public void setPoints(ArrayList<Vec3f> points) {
	
		this.points = points;
		this.recalc = true;
	}

	public void setSmoothedPoints(ArrayList<Vec3f> smoothedPoints) {
	
		SmoothedPoints = smoothedPoints;
	}

	public void setPoints(float arr[]) {
		// Appends x,y,z triples to the existing points; a length not divisible by three ends in an
		// index error.
		for (int i=0;i<arr.length;i+=3)
		{
			this.addPoint(new Vec3f(arr[i+0],arr[i+1],arr[i+2]));
		}
	
	}

}
