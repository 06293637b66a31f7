/*
 * Draws a mesh through one VBO per material. The buffers are built on first render. For animated
 * meshes, they are rebuilt whenever time has moved more than 0.033 in either direction since the
 * last rebuild.
 */
package sumo.v3d.mesh;

import java.util.ArrayList;

import sumo.v3d.material.Material;
import sumo.v3d.math.Vec2f;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3s;
import sumo.v3d.math.Vec4s;

/** draws with vertex buffer objects, one per material
 * 
 *
 */
public class RendererVBO implements RendererIF {
	ArrayList<VBO> vbos = null;

	public void render( float time, Mesh m){
		render(time,m,true);
	}

	public void render( float time, Mesh m , boolean bindMaterials){
		// The buffers are built once, from the mesh passed on the first call, so each renderer
		// instance serves a single mesh.
		if (vbos == null ){
			vbos = new ArrayList<VBO>();
			for (Material mat :m.materials) {
				VBO v = new VBO();
				if (m.animVertices.size() > 0 )	v.type = VBO.TYPE_DYNAMIC;
				v.rebuildBuffer(m, mat, time);
				vbos.add(v);
			}
		}
		if ( m.animVertices.size() > 0 ) {
				for (VBO v :vbos) {
					float t = time - v.lastRebuild;
					// For example, with lastRebuild 1.0, time 1.02 reuses the buffer, while time
					// 1.05 or 0.96 rebuilds it.
					if ( (t > 0.033f)  || (t < -0.033f)){
						v.rebuildBuffer(m, v.material, time);
					}
				}
		}
		// static meshes no longer need their geometry once it is in the buffers
		if ( m.animVertices.size() == 0 && m.vertices != null ){
			// After this, calcNormals, BoundingBoxAA and the immediate renderer all find empty
			// arrays for this mesh.
			m.vertices=new Vec3f[0];
			m.faces = new Vec4s[0];
			m.normals= new Vec3f[0];
			m.textureCoords=new Vec2f[0];
			m.textureFaces=new Vec3s[0];
		}
		
		
		if (vbos == null) {
			System.out.println("no vbos");
			return;
		}		
		boolean cycle= true;
		for (VBO v :vbos) {
			v.draw(bindMaterials);

		}

	}



}
