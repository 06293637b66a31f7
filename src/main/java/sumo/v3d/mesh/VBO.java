/*
 * Builds OpenGL buffer objects for one material's share of a Mesh and draws them. rebuildBuffer
 * picks the faces whose m equals the material id and writes each corner's position, normal and
 * optional texture coordinates into one interleaved float array, with one index per corner. It
 * then uploads that array and the indices through the ARB buffer-object calls. draw binds both
 * buffers, sets the array pointers through setupBufferFormat and issues one glDrawElements call.
 * rebuildBuffer must complete before draw, since indlength stays -1 and material stays unset until
 * then. Static-type buffers also get a SHA hex digest in hash, and getVBO searches the shared vbos
 * list by that digest.
 */
package sumo.v3d.mesh;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GLContext;

import sumo.v3d.material.Material;

public class VBO {
	
	/**
	 * Shared by all instances; rebuildBuffer adds each instance at most once, after its first
	 * upload.
	 */
	static ArrayList<VBO> vbos = new ArrayList<VBO>();
	
	/**
	 * When bindMaterial is false, the caller owns material state; the material is still read for
	 * its wireframe flag.
	 */
	public void draw(boolean bindMaterial) {
		
		if (indlength==-1) {
			System.out.println("index NULL!!!");
			return;
		}
		if (bindMaterial) {
			material.bind();
		}
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
		if (useTextCoords)
			GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		// Both buffers must be bound before setupBufferFormat, because its pointer arguments are
		// byte offsets into the bound array buffer, not client memory.
		ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, vboID);
		ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, vboID2);
		setupBufferFormat();
		// Wireframe reuses the same index list, drawing it as one line strip instead of separate
		// triangles.
		if (material.settings.wireframe) {
			GL11.glDrawElements(GL11.GL_LINE_STRIP, indlength, GL11.GL_UNSIGNED_INT, 0);
		} else {
			GL11.glDrawElements(GL11.GL_TRIANGLES, indlength, GL11.GL_UNSIGNED_INT, 0);
		}
		// Client states are switched off again so later drawing does not inherit these arrays.
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		if (useTextCoords)
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		if (bindMaterial) {
			material.unbind();
		}
		
	}
	
	public VBO() {
		
	}
	
	
	
	String hash = "";
	Material material;
	/**
	 * vboID holds the interleaved vertex data and vboID2 the element indices; -1 means no buffer
	 * name has been generated yet.
	 */
	int vboID = -1;
	int vboID2 = -1;
	int tangentAttribId = -1;
	/**
	 * Chooses the usage hint in bufferData, and only TYPE_STATIC computes a hash.
	 */
	int type = TYPE_STATIC;
	boolean rebuild = true;
	
	final static int TYPE_DYNAMIC = 2;
	final static int TYPE_STATIC = 1;
	final static int TYPE_STREAM = 3;
	
	
	public float lastRebuild = 0f;
	
	
	
	/**
	 * Indices are uploaded on the first build only; later rebuilds re-upload vertex data alone.
	 */
	boolean rebuildIndices = true;
	
	
	void rebuildBuffer(Mesh mesh, Material meshMaterial, float time) {
		
		material = meshMaterial;
		
		if (mesh.vertices==null) {
			return;
		}
		
		int indi = 0;
		
		FloatBuffer myBuffer = null;
		IntBuffer indices = null;
		
		
		// Floats per face: with texture coordinates, 3 corners × (3 position + 3 normal + 2 uv) =
		// 24; without them, 3 × 6 = 18.
		int mystride = 24; // 3 vertices per face: Vertex + Normals + TextCoords
		if (meshMaterial.settings.mapDiffuse==null || mesh.textureCoords==null) {
			mystride = 18; // 3 vertices per face: Vertex + Normals only
			useTextCoords = false;
		}
		
		
		
		
		
		// Detect faces with matching materials
		int facecount = 0;
		// Counting first sizes the arrays exactly; for example, 10 matching faces give 240 data
		// floats and 30 indices at stride 24.
		for (int i=0;i<mesh.faces.length;i++) {
			
			if (mesh.faces[i].m==meshMaterial.id) {
				facecount++;
			}
		}
		
		float[] data = new float[facecount*mystride]; // Vertex + Normals + TextCoords
		int[] ind = new int[facecount*3];
		
		int foundfaces = 0;
		
		int i = 0;
		
		for (int l=0;l<mesh.faces.length;l++) {
			
			
			if (mesh.faces[l].m==meshMaterial.id) {
			
			foundfaces++;
			// i counts matched faces only, so the output is packed with no gaps, while l walks
			// every face in the mesh.
			indi = i*3;
			
			int dataindex = i*mystride;
			
			
			
			
			// Each corner is written as its own vertex, so indices simply run in order; the third
			// matched face (i=2) gets 6, 7, 8.
			ind[indi+0] = indi+0;
			ind[indi+1] = indi+1;
			ind[indi+2] = indi+2;
			
			// POS
			data[dataindex++] = mesh.vertices[mesh.faces[l].x].x;
			data[dataindex++] = mesh.vertices[mesh.faces[l].x].y;
			data[dataindex++] = mesh.vertices[mesh.faces[l].x].z;
			
			// NORMAL
			if (mesh.normals==null) {
				System.out.println("normals null!");
			}
			
			
			// Normals are stored per corner in mesh face order, so face l's three normals sit at
			// l*3, l*3+1 and l*3+2.
			data[dataindex++] = mesh.normals[l*3+0].x;
			data[dataindex++] = mesh.normals[l*3+0].y;
			data[dataindex++] = mesh.normals[l*3+0].z;
			
			
			// TEXT COORDS
			if (useTextCoords) {
				// Texture coordinates are scaled by the diffuse texture's pixel width and height.
				data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].x].x * meshMaterial.settings.mapDiffuse.texture.width;
				data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].x].y * meshMaterial.settings.mapDiffuse.texture.height;
			}
			
			
			
			// POS 2
			data[dataindex++] = mesh.vertices[mesh.faces[l].y].x;
			data[dataindex++] = mesh.vertices[mesh.faces[l].y].y;
			data[dataindex++] = mesh.vertices[mesh.faces[l].y].z;
			
			
			// NORMAL 2
			data[dataindex++] = mesh.normals[l*3+1].x;
			data[dataindex++] = mesh.normals[l*3+1].y;
			data[dataindex++] = mesh.normals[l*3+1].z;
			
			
			
			// TEXT COORDS 2
			if (useTextCoords) {
				data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].y].x * meshMaterial.settings.mapDiffuse.texture.width;
				data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].y].y * meshMaterial.settings.mapDiffuse.texture.height;
			}
			
			// POS 3
			data[dataindex++] = mesh.vertices[mesh.faces[l].z].x;
			data[dataindex++] = mesh.vertices[mesh.faces[l].z].y;
			data[dataindex++] = mesh.vertices[mesh.faces[l].z].z;
			
			
			// NORMAL 3
			data[dataindex++] = mesh.normals[l*3+2].x;
			data[dataindex++] = mesh.normals[l*3+2].y;
			data[dataindex++] = mesh.normals[l*3+2].z;
			
			// TEXT COORDS 3
			if (useTextCoords) {
				data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].z].x * meshMaterial.settings.mapDiffuse.texture.width;
				data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].z].y * meshMaterial.settings.mapDiffuse.texture.height;
			}
			
			
			
			
			i++;
		}
		}
		
		
		if (rebuildIndices) {
			if (indices==null) {
				indices = BufferUtils.createIntBuffer(ind.length);
			}
			indices.put(ind);
			indices.flip();
		}
		
		
		// myBuffer is always null at this point, so each rebuild allocates a new direct buffer.
		if (myBuffer==null)
			myBuffer = BufferUtils.createFloatBuffer(data.length);
		
		myBuffer.put(data);
		myBuffer.flip();
		
		
		boolean buildvbo = true;
		if (type==TYPE_STATIC) {
			// Static buffers get a hash of their data
			
			String checksum = "";
			
			// Absolute puts leave the position at 0, so the digest below reads the whole array.
			ByteBuffer bb = ByteBuffer.allocate(data.length * 4);
			for (int ci = 0; ci < data.length; ci++) {
				bb.putFloat(ci * 4, data[ci]);
			}
			
			try {
				java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA");
				md.update(bb);
				byte[] digest = md.digest();
				for (int di=0;di<digest.length;di++) {
					// A negative byte such as -100 gives "ffffff9c" and is trimmed to "9c"; a byte
					// of 5 gives "5" and is padded to "05".
					String hex = Integer.toHexString(digest[di]);
					if (hex.length() == 1) hex = "0" + hex;
					hex = hex.substring(hex.length() - 2);
					hash += hex;
				}
				 
				checksum = "";
				checksum = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		
		if (buildvbo) {
			
		// Buffer names are generated once and then reused on later rebuilds.
		if (vboID==-1)
			vboID = createVBOID();
		if (vboID2==-1)
			vboID2 = createVBOID();
		
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
		if (useTextCoords)
		GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		if (useTangents) {
			GL20.glEnableVertexAttribArray(tangentAttribId);
		}
		
		// Bound before setupBufferFormat so the pointer offsets refer to this buffer.
		ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, vboID);
		setupBufferFormat();
		bufferData(vboID, myBuffer);
		
		if (rebuildIndices) {
			bufferElementData(vboID2, indices);
			rebuildIndices = false;
		}
		
		
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		if (useTextCoords)
		GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		// Set only after the upload, so draw skips this object until a build has finished.
		indlength = ind.length;
		
		if (!vbos.contains(this))
			vbos.add(this);
		
		}
		
		
		
		lastRebuild = time;
		rebuild = false;
		
	}
	
	// Returns a VBO with matching hash
	private VBO getVBO(String targetHash) {
		
		// Return found vbo or NULL
		
		for(VBO v : vbos){
			// An empty hash never matches, so buffers that were never hashed are skipped.
			if (!v.hash.equals("") && v.hash.equals(targetHash)) {
				return v;
			}
		}
		
		return null;
		
	}
	
	int stride = 0;
	int offset = 0;
	/**
	 * Byte strides match the float strides in rebuildBuffer: 8 floats × 4 = 32 bytes, or 6 × 4 =
	 * 24. Positions start at byte 0, normals at 12 (after three floats), and uv at 24.
	 */
	void setupBufferFormat() {
		
		// Do we include TextureCoords?
		stride = (4 * 8); // 32 Bytes
		if (!useTextCoords) {
			stride = (4 * 6); // 24 Bytes (4 bytes per float)
		}
		
		offset = 0;
		GL11.glVertexPointer(3, GL11.GL_FLOAT, stride, offset); // VERTEX
		
		offset = 12; // 12 bytes in
		GL11.glNormalPointer(GL11.GL_FLOAT, stride, offset); // NORMALS
		
		if (useTextCoords) {
			offset = 24;
			GL11.glTexCoordPointer(2, GL11.GL_FLOAT, stride, offset); // TEXTURE COORDS
		}
		
	}
		
		
	
	boolean useTextCoords = true;
	boolean useTangents = false;
	
	
	  /**
	   * Returns 0, which OpenGL reserves as "no buffer", when the ARB vertex-buffer-object
	   * extension is missing.
	   */
	  public int createVBOID() {
		  
		  if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
	            IntBuffer buffer = BufferUtils.createIntBuffer(1);
	            ARBVertexBufferObject.glGenBuffersARB(buffer);
	            return buffer.get(0);
	        }
	        return 0;
		  
	  }
	  
	  int indlength = -1;
	  
	  /**
	   * Maps type to the matching GL usage hint, defaulting to static draw.
	   */
	  void bufferData(int id, FloatBuffer buffer) {
	    int mytype = GL15.GL_STATIC_DRAW;
	    if (type==TYPE_DYNAMIC) mytype = GL15.GL_DYNAMIC_DRAW;
	    if (type==TYPE_STREAM) mytype = GL15.GL_STREAM_DRAW;
	    ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, id);
	    ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, buffer, mytype);
	  }
	  
	  /**
	   * Indices always use the static hint, whatever type is set.
	   */
	  void bufferElementData(int id, IntBuffer buffer) {
		    int mytype = GL15.GL_STATIC_DRAW;
		    ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, id);
		    ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, buffer, mytype);
		  }
}
