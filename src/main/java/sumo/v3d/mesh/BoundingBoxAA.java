/*
 * Computes an axis-aligned box around the vertices of an Object's meshes, scaled and optionally
 * offset by its position. It then draws the box as red wireframe lines in OpenGL, or tests whether
 * a tweened point lies strictly inside it. calc must run before render or the tests, because the
 * bounds start at extreme sentinel values that describe an empty box.
 */
package sumo.v3d.mesh;

import org.lwjgl.opengl.GL11;

import sumo.v3d.math.VEC3Tweened;

public class BoundingBoxAA {
	/**
	 * Max starts very low and min very high, so the first vertex seen replaces both. Repeated
	 * calls to calc widen the existing box rather than reset it.
	 */
	float maxx=-1000000000,maxy=-1000000000, maxz=-1000000000;
	float miny=9.999999E07F, minx =9.999999E07F,minz=100000000;
	String name="";

	public String getName() {
		return name;
	}
	
	public void calc(Object o){
		calc( o,true);
	}
	
	/**
	 * Each coordinate is vertex times scale plus position; for example x=2, scale 3 and pos.x 1
	 * gives 7. Rotation is not applied. A mesh with no vertices returns from calc, so no meshes
	 * after it are scanned.
	 */
	public void calc(Object o,boolean applyTransform) {
		name = o.getName();
		float movex=0,movey=0,movez=0;
		if (applyTransform){
			movex = o.pos.x;
			movey = o.pos.y;
			movez = o.pos.z;
		}
		for( Mesh m : o.meshes){
			if (m.vertices.length ==0) return;
			for (int i=0;i<m.vertices.length;i++){
				if (m.vertices[i].x*o.scale.x+movex > maxx ) {
					maxx= m.vertices[i].x*o.scale.x+movex;
				}
				if (m.vertices[i].y*o.scale.y+movey > maxy ) {
					maxy= m.vertices[i].y*o.scale.y+movey;
				}
				if (m.vertices[i].z*o.scale.z+movez > maxz ) {
					maxz= m.vertices[i].z*o.scale.z+movez;
				}
				if (m.vertices[i].x*o.scale.x+movex < minx ) {
					minx= m.vertices[i].x*o.scale.x+movex;
				}
				if (m.vertices[i].y*o.scale.y+movey < miny ) {
					miny= m.vertices[i].y*o.scale.y+movey;
				}
				if (m.vertices[i].z*o.scale.z+movez < minz ) {
					minz= m.vertices[i].z*o.scale.z+movez;
				}				
				
			}
		}
	}

	/**
	 * Draws the rectangles at maxz and minz as closed strips, then four lines joining their
	 * matching corners, with line width w.
	 */
	public void render(float w) {
		GL11.glPointSize(10);
		GL11.glColor3f(1,0,0);
		GL11.glLineWidth(w);
		GL11.glBegin(GL11.GL_LINE_STRIP);
			GL11.glVertex3f(maxx, maxy, maxz);
			GL11.glVertex3f(minx, maxy, maxz);
			GL11.glVertex3f(minx, miny, maxz);
			GL11.glVertex3f(maxx, miny, maxz);
			GL11.glVertex3f(maxx, maxy, maxz);
		GL11.glEnd();
		GL11.glBegin(GL11.GL_LINE_STRIP);
			GL11.glVertex3f(maxx, maxy, minz);
			GL11.glVertex3f(minx, maxy, minz);
			GL11.glVertex3f(minx, miny, minz);
			GL11.glVertex3f(maxx, miny, minz);
			GL11.glVertex3f(maxx, maxy, minz);
		GL11.glEnd();
		GL11.glBegin(GL11.GL_LINES);
			GL11.glVertex3f(maxx, maxy, minz);
			GL11.glVertex3f(maxx, maxy, maxz);
		
			GL11.glVertex3f(maxx, miny, minz);
			GL11.glVertex3f(maxx, miny, maxz);
		
			GL11.glVertex3f(minx, maxy, minz);
			GL11.glVertex3f(minx, maxy, maxz);
			
			GL11.glVertex3f(minx, miny, minz);
			GL11.glVertex3f(minx, miny, maxz);
			
		GL11.glEnd();
		
	}

	/**
	 * Bounds are exclusive, so a point lying exactly on a face of the box counts as outside.
	 */
	public boolean collisiontestXYZ(VEC3Tweened vec3Tweened) {
		if (vec3Tweened.x.getValue() > minx && vec3Tweened.x.getValue() < maxx){
			if (vec3Tweened.y.getValue() > miny && vec3Tweened.y.getValue() < maxy){
				if (vec3Tweened.z.getValue() > minz && vec3Tweened.z.getValue() < maxz){
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Same test as collisiontestXYZ, but z is ignored, so the box acts as an infinite column.
	 */
	public boolean collisiontestXY(VEC3Tweened vec3Tweened) {
		if (vec3Tweened.x.getValue() > minx && vec3Tweened.x.getValue() < maxx){
			if (vec3Tweened.y.getValue() > miny && vec3Tweened.y.getValue() < maxy){
				return true;
			}

		}
		return false;
	}
	
	public float getMaxZ() {
		return maxz;
	}
	
	@Override
	public String toString() {
		return minx+","+miny;
	}
}
