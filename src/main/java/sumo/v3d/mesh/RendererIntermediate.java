/*
 * Draws a mesh's faces as triangles using immediate-mode OpenGL calls, taking texture settings
 * from the first material only.
 */
package sumo.v3d.mesh;

import org.lwjgl.opengl.GL11;

/** draws with begin end calls
 * 
 *
 */
public class RendererIntermediate implements RendererIF {
	public void render( float time, Mesh m){
		render(time,m,true);
	}
	
	/**
	 * Returns before drawing when the first material is null; m.materials must hold at least one
	 * entry.
	 */
	public void render( float time, Mesh m, boolean bindMaterial){
		
		if (m == null ) {
			System.out.println("mesh NULL!!!");
		}
		if (m.materials.get(0) == null ) return;
		
		GL11.glBegin(GL11.GL_TRIANGLES);
		// Each face emits three corners, and corner k uses normals[i*3+k], so normals needs three
		// entries per face, which is how calcNormals builds it.
		for (int i=0;i<m.faces.length;i++){
			
			GL11.glNormal3f(m.normals[i*3+0].x,m.normals[i*3+0].y,m.normals[i*3+0].z);
			if (m.materials.get(0).settings.mapDiffuse != null){
				// Texture coordinates are sent only when the first material has a diffuse map.
				// textureFaces picks the coordinate for each corner, and the texture's width and
				// height are passed along with it.
				m.textureCoords[m.textureFaces[i].x].glTexCoord(m.materials.get(0).settings.mapDiffuse.texture.width,m.materials.get(0).settings.mapDiffuse.texture.height);
			}
			m.vertices[m.faces[i].x].glVertex();
			
			GL11.glNormal3f(m.normals[i*3+1].x,m.normals[i*3+1].y,m.normals[i*3+1].z);
			if (m.materials.get(0).settings.mapDiffuse != null){
				m.textureCoords[m.textureFaces[i].y].glTexCoord(m.materials.get(0).settings.mapDiffuse.texture.width,m.materials.get(0).settings.mapDiffuse.texture.height);
			}
			m.vertices[m.faces[i].y].glVertex();
			
			GL11.glNormal3f(m.normals[i*3+2].x,m.normals[i*3+2].y,m.normals[i*3+2].z);
			if (m.materials.get(0).settings.mapDiffuse != null){
				m.textureCoords[m.textureFaces[i].z].glTexCoord(m.materials.get(0).settings.mapDiffuse.texture.width,m.materials.get(0).settings.mapDiffuse.texture.height);
			}
			m.vertices[m.faces[i].z].glVertex();
			
		}
		GL11.glEnd();
	}

}
