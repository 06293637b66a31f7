/*
 * Stores a mesh's geometry as arrays of indexed faces, vertices, normals and texture coordinates,
 * which the set methods fill from flat arrays. render skips a mesh that has no materials. When
 * keyframes exist, it first morphs the vertices and normals between two AnimVerts frames chosen by
 * animStep. It then hands the mesh to the VBO renderer or the immediate-mode renderer, according
 * to the shared static renderVBO flag. calcNormals derives one face normal per triangle corner
 * from the first three indices of each face.
 */
package sumo.v3d.mesh;

import java.util.ArrayList;
import java.util.List;

import sumo.keyframing.KeyIF;
import sumo.keyframing.KeyframedFloat;
import sumo.v3d.material.Material;
import sumo.v3d.math.Vec1i;
import sumo.v3d.math.Vec2f;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3s;
import sumo.v3d.math.Vec4s;

public class Mesh {
	public Vec4s faces[];
	public Vec3f vertices[];
	private String name = "no name";
	public List <AnimVerts>animVertices=new ArrayList<AnimVerts>();
	public List <AnimVerts>animNormals=new ArrayList<AnimVerts>();

	public Vec3s textureFaces[];
	public Vec2f textureCoords[];
	public Vec3f normals[];
	public ArrayList< Material> materials;
	public ArrayList< Vec1i> materialIDs;
	
	/**
	 * Static, so changing it switches the render path for every mesh at once.
	 */
	public static boolean renderVBO = true;
	
	public RendererIF rendererIntermediate = new RendererIntermediate();
	public RendererIF rendererVBO = new RendererVBO();
	
	/**
	 * Maps time to a keyframe index into animVertices and animNormals, with linear interpolation
	 * between keys.
	 */
	public KeyframedFloat animStep = new KeyframedFloat();

	public Mesh(){
		animStep.setDefaultInterpolationMode(KeyIF.MODE_LINEAR);
		animStep.setKeyframingEnabled(true);
		
	}
	
	public void render(float time) {
		
		if (materials == null ) {
			System.out.println("mesh materials NULL!!!"+getName());
			return;
		}
		if ( animVertices.size() > 0){
			// updateVertexAnim returns false when the vertex array is shorter than the keyframe,
			// and then nothing is drawn this frame.
			if (updateVertexAnim(time) == false) return;
		}
		if (renderVBO == true){
			rendererVBO.render(time,this);
		} else {
			if (rendererIntermediate == null) rendererIntermediate = new RendererIntermediate();
			rendererIntermediate.render(time,this);
		}

	}

	/**
	 * The length must be a multiple of three, since each step reads v[i+2].
	 */
	public void setTextureFaces(short[] v) {
		textureFaces = new Vec3s[v.length/3];
		for (int i=0;i<v.length;i+=3){
			textureFaces[i/3] = new Vec3s(v[i+0],v[i+1],v[i+2]);
		}
	}

	public void setTextureCoords(float[] f) {
		textureCoords = new Vec2f[f.length/2];
		Vec2f v;
		for (int i=0;i<f.length;i+=2){
			v =new Vec2f(f[i+0],f[i+1]);
			textureCoords[i/2] = v;
		}
	}
	
	public void setVertices(float v[]) {
		vertices = new Vec3f[v.length/3];
		int i,count=0;
		
		for (i=0;i<v.length;i+=3){
			vertices[count] = new Vec3f(v[i+0],v[i+1],v[i+2]);
			count++;
		}
		
	}
	
	public void setNormals(float v[]) {
		normals = new Vec3f[v.length/3];
		int i,count=0;
		
		
		for (i=0;i<v.length;i+=3){
			normals[count] = new Vec3f(v[i+0],v[i+1],v[i+2]);	
			// Normals are scaled to unit length as they are loaded.
			normals[count].normalize();
			count++;
		}
	}

	/**
	 * Each face takes four shorts; calcNormals and RendererIntermediate use only x, y and z as
	 * vertex indices.
	 */
	public void setFaces(short[] v) {
		faces = new Vec4s[v.length/4];
		int i,count=0;
		for (i=0;i<v.length;i+=4){
			faces[count] =new Vec4s(v[i+0],v[i+1],v[i+2],v[i+3]);
			count++;
		}
	}
	
 	/**
 	 * Takes the integer part of animStep's current value and of its next value as the two keyframe
 	 * indices. It blends each coordinate as a + (b - a) * perc; for example a=1, b=3 and perc 0.25
 	 * gives 1.5. It returns true without changes when the next index is at or past the key count.
 	 */
 	boolean updateVertexAnim( float time){
		int step = (int) animStep.getValue(time);
 		int nextStep = (int) animStep.getNextValue();
 		if (nextStep >= animStep.getKeys().length) return true;
 		float perc = animStep.getPercent(time);
 		AnimVerts step1 = animVertices.get( step);
 		AnimVerts step2 =  animVertices.get(nextStep);
 		if (vertices.length < step1.vertices.length) return false;
 		for( int i=0;i<step1.vertices.length;i++){
 			vertices[i].x=step1.vertices[i].x + (step2.vertices[i].x - step1.vertices[i].x)*perc;
 			vertices[i].y=step1.vertices[i].y + (step2.vertices[i].y - step1.vertices[i].y)*perc;
 			vertices[i].z=step1.vertices[i].z + (step2.vertices[i].z - step1.vertices[i].z)*perc;
 		}
 		// Normals use the same step indices, so animNormals needs an entry for every step that
 		// animVertices reaches.
 		AnimVerts nstep1 = animNormals.get( step);
 		AnimVerts nstep2 =  animNormals.get(nextStep);
 		for( int i=0;i<nstep1.vertices.length;i++){
 			normals[i].x=nstep1.vertices[i].x + (nstep2.vertices[i].x - nstep1.vertices[i].x)*perc;
 			normals[i].y=nstep1.vertices[i].y + (nstep2.vertices[i].y - nstep1.vertices[i].y)*perc;
 			normals[i].z=nstep1.vertices[i].z + (nstep2.vertices[i].z - nstep1.vertices[i].z)*perc;
 		}
 		return true;
		
		
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name=value;
		
	}

	/**
	 * For each face, computes the unnormalized cross product (v1 - v0) x (v2 - v0). It stores that
	 * product at normals[i*3] through normals[i*3+2], the slots from which RendererIntermediate
	 * reads corner normals.
	 */
	public void calcNormals() {
		normals = new Vec3f[faces.length*3];
		for( int i=0;i<faces.length;i++){
			Vec3f norm = new Vec3f();
			norm.x = (vertices[faces[i].y].y - vertices[faces[i].x].y) * (vertices[faces[i].z].z - vertices[faces[i].x].z) - (vertices[faces[i].y].z - vertices[faces[i].x].z) * (vertices[faces[i].z].y - vertices[faces[i].x].y);
		    norm.y = (vertices[faces[i].y].z - vertices[faces[i].x].z) * (vertices[faces[i].z].x - vertices[faces[i].x].x) - (vertices[faces[i].y].x - vertices[faces[i].x].x) * (vertices[faces[i].z].z - vertices[faces[i].x].z);
		    norm.z = (vertices[faces[i].y].x - vertices[faces[i].x].x) * (vertices[faces[i].z].y - vertices[faces[i].x].y) - (vertices[faces[i].y].y - vertices[faces[i].x].y) * (vertices[faces[i].z].x - vertices[faces[i].x].x);
		    
		    System.out.println("Jo");
			if (normals[i*3+0] == null ) normals[i*3+0]= new Vec3f(norm.x,norm.y,norm.z);
			else normals[i*3+0].average(norm);
			if (normals[i*3+1] == null ) normals[i*3+1]= new Vec3f(norm.x,norm.y,norm.z);
			else normals[i*3+1].average(norm);
			if (normals[i*3+2] == null ) normals[i*3+2]= new Vec3f(norm.x,norm.y,norm.z);
			else normals[i*3+2].average(norm);
		}
		
	}
	



}
