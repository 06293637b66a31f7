/*
 * Parses a text OBJ file with only "v" and "f" lines into a new Scene. The scene holds one mesh,
 * one white default material, a light and eleven cameras placed from the model's extents. Vertices
 * are collected first and faces second, then copied into flat arrays for the Mesh. Any exception
 * is printed, and the partly built scene is still returned.
 */
package sumo.v3d.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import sumo.util.stopwatch;
import sumo.v3d.Camera;
import sumo.v3d.Light;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.math.Vec1i;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec4s;
import sumo.v3d.mesh.Mesh;

public class OBJLoader {

	public Scene load(String path, String filename){

		
		stopwatch timer = new stopwatch("obj loading time");

		Scene myscene = new Scene();
		
		try {

			File file = new File(path+filename);
			BufferedReader br = new BufferedReader(new FileReader(file));
			
			String s="";

			ArrayList<Vec3f> vertices = new ArrayList<Vec3f>();
			ArrayList<Vec4s> faces = new ArrayList<Vec4s>();
			
			// The placeholder at index 0 lets OBJ's 1-based face indices address this list
			// directly. It also serves as the camera target (0,0,0).
			vertices.add(new Vec3f(0,0,0));
			
			while((s=br.readLine())!=null){
				// Lines such as "vt", "vn", "#" or blank lines fall through to the "unknown"
				// branch.
				String[] ss = s.split(" ");
				if(ss.length>0){
					if(ss[0].equals("v")){
						vertices.add(new Vec3f(Float.parseFloat(ss[1]),Float.parseFloat(ss[2]),Float.parseFloat(ss[3])));
					}else if(ss[0].equals("f")){
						// For v/vt/vn faces only the vertex index is kept. A triangle becomes
						// (3,2,1), a quad triangles (3,2,1) and (1,4,3).
						if(ss[1].contains("/")){
							String[] corner1 = ss[1].split("/");
							String[] corner2 = ss[2].split("/");
							String[] corner3 = ss[3].split("/");
							String[] corner4 = ss.length>4 ? ss[4].split("/") : null; //null for a triangle
							faces.add(new Vec4s((short)1,Short.parseShort(corner3[0]),Short.parseShort(corner2[0]),Short.parseShort(corner1[0])));
							
							if(corner4!=null)
								faces.add(new Vec4s((short)1,Short.parseShort(corner1[0]),Short.parseShort(corner4[0]),Short.parseShort(corner3[0])));
							
						}else{
							// A plain quad 1 2 3 4 becomes the triangles (1,2,3) and (3,4,1). An
							// index above 32767 throws in parseShort, which ends the parse.
							faces.add(new Vec4s((short)1,Short.parseShort(ss[1]),Short.parseShort(ss[2]),Short.parseShort(ss[3])));
							if(ss.length>4)
								faces.add(new Vec4s((short)1,Short.parseShort(ss[3]),Short.parseShort(ss[4]),Short.parseShort(ss[1])));
						}
					}else{
						System.out.println("unknown");
					}
				}
			
			}
			
			Vec3f max = new Vec3f();
			
			Mesh m = new Mesh();
			float[] f = new float[vertices.size()*3];
			
			// max collects the largest absolute value on each axis, and it starts at zero. Z is
			// negated when copying, so every model is mirrored in depth.
			for(int i=0;i<f.length/3;i++){
				if(Math.abs(vertices.get(i).x)>max.x)max.x=Math.abs(vertices.get(i).x);
				if(Math.abs(vertices.get(i).y)>max.y)max.y=Math.abs(vertices.get(i).y);
				if(Math.abs(vertices.get(i).z)>max.z)max.z=Math.abs(vertices.get(i).z);
				f[i*3] = vertices.get(i).x;
				
				f[i*3+1] = vertices.get(i).y;
				f[i*3+2] = vertices.get(i).z*-1;
			}
			
			m.setVertices(f);

			System.out.println(vertices.size()+" verts");
			System.out.println(faces.size()+" faces");

			short[] fa = new short[faces.size()*4];
			
			for(int i=0;i<faces.size();i++){
				// Each face takes four shorts: a leading 1, then the three vertex indices.
				fa[i*4+0]=1;
				fa[i*4+1]=faces.get(i).x;
				fa[i*4+2]=faces.get(i).y;
				fa[i*4+3]=faces.get(i).z;
			}

			m.setFaces(fa);
			
			for(int i=0;i<fa.length;i++) System.out.println(fa[i]+"");
			
			m.calcNormals();
			sumo.v3d.mesh.Object tempMeshObject = new sumo.v3d.mesh.Object();
			tempMeshObject.addMesh(m);
			myscene.rootnode.addChild(tempMeshObject);

			Camera c = new Camera();
			c.target.x.setValue(0, vertices.get(0).x);
			c.target.y.setValue(0, vertices.get(0).y);
			c.target.z.setValue(0, vertices.get(0).z);
			// The main eye sits at twice the extents. For example, a max of (1,2,3) gives the eye
			// (2,4,6).
			c.eye.x.setValue(0, max.x*2);
			c.eye.y.setValue(0, max.y*2);
			c.eye.z.setValue(0, max.z*2);
			
			myscene.rootnode.addChild(c);
			

			for(int i=0;i<10;i++){
				c = new Camera();
				c.target.x.setValue(0, vertices.get(0).x);
				c.target.y.setValue(0, vertices.get(0).y);
				c.target.z.setValue(0, vertices.get(0).z);
				// The ten extra cameras get random eyes within five times the extents on each
				// axis.
				c.eye.x.setValue(0, (float)Math.random()*max.x*5);
				c.eye.y.setValue(0, (float)Math.random()*max.y*5);
				c.eye.z.setValue(0, (float)Math.random()*max.z*5);
				
				myscene.rootnode.addChild(c);
			}
			
			//add default material
	        Material ma = new Material();
			// The id 1 matches the single entry that materialIDs adds to the mesh below.
			ma.id=1;
			ma.settings.setDiffuse(new float[]{1,1,1});
			ma.settings.setAmbient(new float[]{1,1,1});
			ma.settings.setSpecular(new float[]{1,1,1});
			ma.settings.wireframe=false;
			
			myscene.materials.add(ma);
			
			m.materialIDs = new ArrayList<Vec1i>();
			m.materialIDs.add(new Vec1i(1));
			m.materials=myscene.materials;
			
	        Light l = new Light();
	        
	        l.colorDiffuseFB.put(new float[]{1,1,1}).rewind();
	        // The light is placed at 21 times the extents, beyond every camera.
	        l.pos.put(new float[]{max.x*21.0f,max.y*21.0f,max.z*21.0f}).rewind();
	        
	        myscene.rootnode.addChild(l);
	        
	        myscene.rootnode.sortChilds();
	        myscene.setCam(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		timer.stop();
		
		return myscene;
	}
}
