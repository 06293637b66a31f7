/*
 * Holds one keyframe of vertex positions, built from a flat x,y,z float array.
 */
package sumo.v3d.mesh;

import sumo.v3d.math.Vec3f;

public class AnimVerts {
	public Vec3f vertices[];

	public void setVertices(float v[]) {
		vertices = new Vec3f[v.length/3];
		int i,count=0;
		
		for (i=0;i<v.length;i+=3){
			vertices[count] = new Vec3f(v[i+0],v[i+1],v[i+2]);
			count++;
		}
		
	}
}
