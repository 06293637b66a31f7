/*
 * Reads a chunked binary scene file into a Scene. After a four-byte header, each chunk carries a
 * short ID, a byte type and an int size, and load dispatches on the ID. The chunks fill temporary
 * mesh, object, camera, light, material, texture-map and spline builders, which are attached to
 * the scene or its material list when their END chunk arrives. Frame rate and sample rates are
 * loop-local state that later animation chunks read, so chunk order in the file matters. After the
 * loop, load binds meshes to materials by ID, sets draw order from material opacity and title, and
 * gives every camera a far clipping distance sized from a min/max over camera points and mesh
 * vertices.
 */
package sumo.v3d.loader;

import java.util.ArrayList;
import java.util.Iterator;

import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.util.Files;
import sumo.util.stopwatch;
import sumo.v3d.BSpline;
import sumo.v3d.Camera;
import sumo.v3d.Light;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.material.TextureMap;
import sumo.v3d.math.Vec1i;
import sumo.v3d.mesh.AnimVerts;
import sumo.v3d.mesh.Mesh;

/**
 * Holds no state beyond constants, so one instance can serve several load calls.
 */
public class V3dloader {
	/**
	 * Chunk IDs are matched against the short at the start of each chunk; their value ranges group
	 * them by entity: scene settings, mesh objects, meshes, cameras, lights, materials, texture
	 * maps and shapes.
	 */
	public final short CHUNK_VERSION=0x0001;
	public final short CHUNK_BACKGROUNDCOLOR=0x0005;
	
/**
 * These settings change loop-local values that later animation chunks use; until they arrive, load
 * assumes 60 fps and a sample rate of 1.
 */
public final short CHUNK_ANIMATION_FPS=0x000A;
public final short CHUNK_ANIMATION_SAMPLERATE_MESH=0x000B;
public final short CHUNK_ANIMATION_SAMPLERATE_ANIM=0x000D;
public final short CHUNK_ANIMATION_LENGTH=0x000C;
	
	public final short CHUNK_MOBJECT = 0x00C8;
	public final short CHUNK_MOBJECT_NAME = 0x00C9;
	public final short CHUNK_MOBJECT_POS = 0x00CA;
	public final short CHUNK_MOBJECT_ROT = 0x00CB;
	public final short CHUNK_MOBJECT_SCALE = 0x00CC;
	public final short CHUNK_MOBJECT_NUMVERTICES = 0x00CD;
	public final short CHUNK_MOBJECT_NUMFACES = 0x00CE;
	public final short CHUNK_MOBJECT_WIRECOLOR = 0x00D7;
	public final short CHUNK_MOBJECT_MESH_NORMALS = 0x00D8;
	public final short CHUNK_MOBJECT_POS_ANIM = 0x00D9;
	public final short CHUNK_MOBJECT_ROT_ANIM = 0x00DA;
	public final short CHUNK_MOBJECT_VISIBILITY = 0x00DB;
	
	public final short CHUNK_MOBJECT_SCALE_ANIM= 0x00DF;
	/**
	 * Each END chunk commits the builder filled by the chunks before it to the scene.
	 */
	public static final short CHUNK_MOBJECT_END = 0x012B;
	
	public static final short CHUNK_MOBJECT_MESH_VERTICES = 0x012D;
	public static final short CHUNK_MOBJECT_MESH_FACES = 0x012E;
	public static final short CHUNK_MOBJECT_MESH_MATERIAL = 0x012F;
	public static final short CHUNK_MOBJECT_MESH_TEXTURE_CHANNEL = 0x0130;
	public static final short CHUNK_MOBJECT_MESH_TEXTURECOORDS = 0x0131;
	public static final short CHUNK_MOBJECT_MESH_TEXTUREFACES = 0x0132;
	public static final short CHUNK_MOBJECT_MESH_ANIM_FRAME = 0x0133;
	public static final short CHUNK_MOBJECT_MESH_MULTIMATERIAL = 0x0134;
	public static final short CHUNK_MOBJECT_MESH_END = 0x015E;
	
	public static final short CHUNK_CAMERA = 0x0190;
	public static final short CHUNK_CAMERA_POS = 0x0191;
	public static final short CHUNK_CAMERA_TARGET = 0x0192;
	public static final short CHUNK_CAMERA_NAME = 0x0193;
	public static final short CHUNK_CAMERA_ROTATION = 0x0194;
	public static final short CHUNK_CAMERA_FOV = 0x0195;
	
	public static final short CHUNK_CAMERA_TARGET_ANIM = 0x0197;
	public static final short CHUNK_CAMERA_POS_ANIM=0x0198;
	public static final short CHUNK_CAMERA_END = 0x01C1;

	public static final short CHUNK_LIGHT = 0x01C2;
	public static final short CHUNK_LIGHT_NAME = 0x01C3;
	public static final short CHUNK_LIGHT_POS = 0x01C4;
	public static final short CHUNK_LIGHT_COLOR = 0x01C5;
	public static final short CHUNK_LIGHT_MULTIPLIER = 0x01C6;
	public static final short CHUNK_LIGHT_POS_ANIM = 0x01C7;
	public static final short CHUNK_LIGHT_END = 0x01F3;


	public static final short CHUNK_MATERIAL_ID = 0x0258;
	public static final short CHUNK_MATERIAL_NAME = 0x0259;

	public static final short CHUNK_MATERIAL_DIFFUSE = 0x025a;
	public static final short CHUNK_MATERIAL_AMBIENT = 0x025b;
	public static final short CHUNK_MATERIAL_SPECULAR = 0x025c;
	public static final short CHUNK_MATERIAL_OPACITY = 0x025D;
	public static final short CHUNK_MATERIAL_TWOSIDED = 0x025E;
	public static final short CHUNK_MATERIAL_FACETED = 0x025F;
	public static final short CHUNK_MATERIAL_WIRED = 0x0260;
	public static final short CHUNK_MATERIAL_SPECULARLEVEL = 0x0261;
	public static final short CHUNK_MATERIAL_GLOSSINESS = 0x0262;
	public static final short CHUNK_MATERIAL_SELFILLUMINATION = 0x0263;
	
	public static final short CHUNK_MATERIAL_MAP_AMBIENT = 0x0277;
	public static final short CHUNK_MATERIAL_MAP_DIFFUSE = 0x0278;
	public static final short CHUNK_MATERIAL_MAP_SPECULAR = 0x0279;
	public static final short CHUNK_MATERIAL_MAP_SPECULARLEVEL = 0x027A;
	public static final short CHUNK_MATERIAL_MAP_GLOSSINESS = 0x027b;
	public static final short CHUNK_MATERIAL_MAP_SELFILLUMINATION = 0x027c;
	public static final short CHUNK_MATERIAL_MAP_OPACITY = 0x027d;
	public static final short CHUNK_MATERIAL_MAP_FILTERCOLOR = 0x027e;
	public static final short CHUNK_MATERIAL_MAP_BUMP = 0x027f;
	public static final short CHUNK_MATERIAL_MAP_REFLECTION = 0x0280;
	public static final short CHUNK_MATERIAL_MAP_REFRACTION = 0x0281;
	public static final short CHUNK_MATERIAL_MAP_DISPLACEMENT = 0x0282;
	public static final short CHUNK_MATERIAL_MAP_FILENAME = 0x0285;
	public static final short CHUNK_MATERIAL_MAP_END = 0x0294;
	
	public static final short CHUNK_MATERIAL_END = 0x02bb;


	public static final short CHUNK_SHAPE = 0x02EE;
	public static final short CHUNK_SHAPE_NAME = 0x02EF;
	public static final short CHUNK_SHAPE_KNOTS = 0x02F0;
	public static final short CHUNK_SHAPE_POS = 0x02F1;
	public static final short CHUNK_SHAPE_ROT = 0x02F2;
	public static final short CHUNK_SHAPE_SCALE = 0x02F3;
	public static final short CHUNK_SHAPE_END = 0x030C;
	/**
	 * Ends the read loop; the loop also ends when the ID reads as -1.
	 */
	public static final short CHUNK_EOF = 0x2328;

	/**
	 * The type byte turns the chunk size into an element count for the array and string readers;
	 * EMPTY and BYTE fall to the default case, which uses the size itself.
	 */
	public final byte CHUNKTYPE_FLOAT = 1;
	public final byte CHUNKTYPE_INT = 2;
	public final byte CHUNKTYPE_STRING = 3;
	public final byte CHUNKTYPE_EMPTY = 4;
	public final byte CHUNKTYPE_BYTE = 5;
	public final byte CHUNKTYPE_SHORT = 6;

	public V3dloader() {

	}

	/**
	 * Passes path and filename to Binarystream as separate arguments, while the log line simply
	 * joins them; returns the filled scene after the post-pass.
	 */
	public Scene load(String path, String filename) {
		stopwatch timer = new stopwatch("v3d loading time");


		Binarystream bin = new Binarystream(path, filename);
		System.out.println("read:" + path + filename);
		// -1 means mesh data is static. Each MESH_ANIM_FRAME chunk sets it to a frame number, and
		// each new MOBJECT resets it.
		int currentframeMeshAnim=-1;
		Scene myscene = new Scene();
		// skip file header
		bin.readByte();
		bin.readByte();
		bin.readByte();
		bin.readByte();

		// The builders are reused across chunks, each at its own point: the shape at SHAPE start,
		// the object at MOBJECT start, and the mesh, camera, light, material and map right after
		// their END chunk is committed.
		BSpline tempShape = new BSpline();
		
		Light tempLight = new Light();
		TextureMap tempTextureMap= new TextureMap(0);
		Material tempMaterial = new Material();
		
		Camera tempCam = new Camera();
		
		Mesh tempMesh = new Mesh();
		sumo.v3d.mesh.Object tempMeshObject = new sumo.v3d.mesh.Object();

		// fps divides frame numbers into seconds for animLength and mesh animation timing, so an
		// FPS chunk only affects chunks that follow it.
		int fps=60;
		int samplerate_mesh=1;
		int samplerate_anim=1;
		
		
		boolean cont = true;
		while (cont) {
			int numElements=-1;
			// Every chunk starts with a short ID, a one-byte type and an int payload size in
			// bytes.
			int chunkID = bin.readShort();
			byte chunkTYPE = bin.readByte();
			int size = bin.readInt();
			// The EOF chunk, or the end of the stream (-1), still passes through the switch below
			// before the loop ends.
			if (chunkID == CHUNK_EOF || chunkID == -1) {
				cont = false;
			}

			switch (chunkTYPE) {

			case CHUNKTYPE_FLOAT:
				// A FLOAT chunk of size 12 gives 12 / 4 = 3 floats, e.g. one position vector.
				numElements = size / 4;
				break;
			case CHUNKTYPE_INT:
				numElements= size / 4;
				break;
			case CHUNKTYPE_STRING:
				// Strings are read with one byte fewer than the chunk size.
				numElements= size - 1;
				break;
			case CHUNKTYPE_SHORT:
				numElements= size / 2;
				break;
			default:
				numElements= size;
			}
			switch (chunkID) {
			// The version is read only so the stream stays aligned; its value is not used.
			case CHUNK_VERSION:
				float version = bin.readFloat();
				break;
		

			
			case CHUNK_BACKGROUNDCOLOR:
				myscene.backgroundcolor = bin.readVec3f();
				break;
			
			// The length is stored as seconds, using the fps known at this point: 300 frames at 60
			// fps gives 5.0.
			case CHUNK_ANIMATION_LENGTH:
				int numFrames=bin.readInt();
				myscene.animLength=(float)numFrames/(float)fps;
			break;
				
			case CHUNK_ANIMATION_FPS:
				fps = bin.readInt();
			break;

			case CHUNK_ANIMATION_SAMPLERATE_MESH:
				samplerate_mesh = bin.readInt();
				// The mesh sample rate doubles as the animation sample rate unless a later
				// SAMPLERATE_ANIM chunk overrides it.
				samplerate_anim = samplerate_mesh;
				System.out.println("samplerate mesh:"+samplerate_mesh);
			break;
			
			case CHUNK_ANIMATION_SAMPLERATE_ANIM:
				samplerate_anim = bin.readInt();
				System.out.println("samplerate anim:"+samplerate_anim);
			break;
				
			case CHUNK_MOBJECT:

				// Starts a fresh object. tempMesh is not reset here, since MESH_END already
				// replaced it.
				tempMeshObject = new sumo.v3d.mesh.Object();
				currentframeMeshAnim=-1;
				break;
			case CHUNK_MOBJECT_NAME:
				tempMeshObject.setName(bin.readString(numElements));
				break;
			case CHUNK_MOBJECT_POS:
				tempMeshObject.pos.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_ROT:
				tempMeshObject.rotation.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_SCALE:
				tempMeshObject.scale.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_WIRECOLOR:
				tempMeshObject.wireColor.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_MESH_NORMALS:
				// Byte-encoded normals stop the whole process instead of being skipped.
				if(chunkTYPE==CHUNKTYPE_BYTE) {
				  System.out.println("normals as bytes not supported");	
				  System.exit(1);
				}else {
					// For an animated frame, the normals are stored as a new AnimVerts entry and
					// also become the mesh's current normals, so the last frame read stays in
					// setNormals.
					if(currentframeMeshAnim==-1) {
						tempMesh.setNormals(bin.readFloatArray(numElements));
					}else {
						AnimVerts v = new AnimVerts();
						float[] fverts=bin.readFloatArray(numElements);
						v.setVertices(fverts);
						tempMesh.setNormals(fverts);
						tempMesh.animNormals.add(v);
					}
				}
				break;
				
			case CHUNK_MOBJECT_POS_ANIM:
				// Each animation track is built from a flat float array, using the sample rate and
				// fps current at this chunk.
				tempMeshObject.posAnim = sumo.v3d.mesh.Object.getKeyFramedVertex(samplerate_anim,fps,bin.readFloatArray(numElements));
			break;
			
			case CHUNK_MOBJECT_ROT_ANIM:
				 tempMeshObject.rotationAnim = sumo.v3d.mesh.Object.getKeyFramedQuaternion(samplerate_anim,fps,bin.readFloatArray(numElements));
			break;

			case CHUNK_CAMERA_TARGET_ANIM:
				 // Camera and light tracks replace the whole target, eye or position track object,
				 // not just its first key.
				 tempCam.target = sumo.v3d.mesh.Object.getKeyFramedVertex(samplerate_anim,fps,bin.readFloatArray(numElements));
			break;
			case CHUNK_CAMERA_POS_ANIM:
				 tempCam.eye =  sumo.v3d.mesh.Object.getKeyFramedVertex(samplerate_anim,fps,bin.readFloatArray(numElements));
			break;
			case CHUNK_LIGHT_POS_ANIM:
				 tempLight.posAnim =  sumo.v3d.mesh.Object.getKeyFramedVertex(samplerate_anim,fps,bin.readFloatArray(numElements));
			break;
			
	
			case CHUNK_MOBJECT_SCALE_ANIM:
				tempMeshObject.scaleAnim = sumo.v3d.mesh.Object.getKeyFramedVertex(samplerate_anim,fps,bin.readFloatArray(numElements));
			break;
			
			case CHUNK_MOBJECT_VISIBILITY:
				float[] fv=bin.readFloatArray(numElements);
				tempMeshObject.visibilityTrack = sumo.v3d.mesh.Object.getKeyFramedFloat(samplerate_anim,fps,fv);
			break;
			
			case CHUNK_MOBJECT_END:
					// The object is added here but only replaced at the next MOBJECT chunk, so
					// chunks between the two still modify the added object.
					myscene.rootnode.addChild(tempMeshObject);
				break;
				
			case CHUNK_MOBJECT_MESH_VERTICES:
				// Animated vertices append one AnimVerts per frame. animStep gets a key mapping
				// time to frame index: frame 30 at 60 fps, stored as the third entry, gives
				// change(0.5, 2.0).
				if(currentframeMeshAnim==-1) {
					tempMesh.setVertices(bin.readFloatArray(numElements));
				}else {
					AnimVerts v = new AnimVerts();
					float[] fverts=bin.readFloatArray(numElements);
					v.setVertices(fverts);
					tempMesh.setVertices(fverts);
					tempMesh.animVertices.add(v);
					tempMesh.animStep.change((float)currentframeMeshAnim/(float)fps, (float)(tempMesh.animVertices.size()-1));
				}			
				break;
				
			case CHUNK_MOBJECT_MESH_FACES:
				tempMesh.setFaces(bin.readShortArray(numElements));
				break;
			
			case CHUNK_MOBJECT_MESH_ANIM_FRAME:
				// Every vertex or normal chunk after this one is treated as an animation frame
				// until the next MOBJECT resets the counter.
				currentframeMeshAnim=bin.readInt();
			break;
			
				
			case CHUNK_MOBJECT_MESH_MATERIAL:
				// The ID list is created on first use, and each MESH_MATERIAL chunk adds one ID;
				// the IDs are matched against Material.id after loading.
				if(tempMesh.materialIDs==null)tempMesh.materialIDs=new ArrayList<Vec1i>();
				tempMesh.materialIDs.add(  new Vec1i(bin.readInt()) );
				break;
			case CHUNK_MOBJECT_MESH_MULTIMATERIAL:
				break;
				
			

			case CHUNK_MOBJECT_MESH_END:
				// The finished mesh goes to the current object, and a new Mesh is started for the
				// next MESH chunks.
				tempMeshObject.addMesh(tempMesh);
				tempMesh=new Mesh();
				break;

			case CHUNK_MOBJECT_MESH_TEXTURECOORDS:
				tempMesh.setTextureCoords(bin.readFloatArray(numElements));
				break;

			case CHUNK_MOBJECT_MESH_TEXTUREFACES:
				tempMesh.setTextureFaces(bin.readShortArray(numElements));
				break;

			case CHUNK_CAMERA_TARGET:
				// A static target is written as a key at time 0 on each axis track; the payload
				// must hold at least three floats.
				float[] ff = bin.readFloatArray(numElements);
				tempCam.target.x.change(0, ff[0]);
				tempCam.target.y.change(0, ff[1]);
				tempCam.target.z.change(0, ff[2]);
				break;
			case CHUNK_CAMERA_POS:
				float[] f=bin.readFloatArray(numElements);
				tempCam.eye.x.change(0, f[0]);
				tempCam.eye.y.change(0, f[1]);
				tempCam.eye.z.change(0, f[2]);
				break;
			case CHUNK_CAMERA_END:
				
				// Every loaded camera starts disabled; setCam(0) after the loop picks the active
				// one.
				tempCam.setEnabled(false);
				myscene.rootnode.addChild(tempCam); 
				tempCam = new Camera();
				
				break;

			case CHUNK_CAMERA_FOV:
				float fov=bin.readFloat();
				// The factor is 0.5625 * 1.05 = 0.590625, so a stored fov of 60 becomes 35.4375.
				tempCam.fov=fov*0.5625f*1.05f;
				break;

			case CHUNK_CAMERA_NAME:
				tempCam.setName(bin.readString(numElements));
				System.out.println(tempCam.getName());
				break;

			case CHUNK_LIGHT_POS:
				 f = bin.readFloatArray(numElements);
				// rewind resets the buffer position after put, so later reads of the light
				// position start at its first element.
				tempLight.pos.put(f).rewind();
				break;
			case CHUNK_LIGHT_COLOR:
				tempLight.colorDiffuseFB.put(bin.readFloatArray(numElements)).rewind();
				break;
			case CHUNK_LIGHT_NAME:
				tempLight.setName(bin.readString(numElements));
		
				break;
				
			case CHUNK_LIGHT_END:
				myscene.rootnode.addChild(tempLight);
				tempLight = new Light();
				break;
				
			case CHUNK_MATERIAL_ID:
				
				// This ID is what mesh MESH_MATERIAL IDs are compared with in the post-pass.
				tempMaterial.id=bin.readInt();
				
				
			break;
			
			case CHUNK_MATERIAL_DIFFUSE:
				tempMaterial.settings.setDiffuse(bin.readFloatArray(numElements));
				break;
			case CHUNK_MATERIAL_AMBIENT:
				tempMaterial.settings.setAmbient(bin.readFloatArray(numElements));
				break;
				
			case CHUNK_MATERIAL_SPECULAR:
				tempMaterial.settings.setSpecular(bin.readFloatArray(numElements));
				break;

			case CHUNK_MATERIAL_OPACITY:
				tempMaterial.settings.opacity=bin.readFloat();
			break;

			case CHUNK_MATERIAL_TWOSIDED:
				// The flag chunks carry no payload that is read; their presence alone sets the
				// flag.
				tempMaterial.settings.twosided=true;
			break;
			
			case CHUNK_MATERIAL_FACETED:
				tempMaterial.settings.faceted=true;
			break;

			case CHUNK_MATERIAL_WIRED:
				tempMaterial.settings.wireframe=true;
			break;

			case CHUNK_MATERIAL_GLOSSINESS:
				tempMaterial.settings.setGlossiness(bin.readFloatArray(numElements));
				break;
				
			case CHUNK_MATERIAL_SELFILLUMINATION:
				tempMaterial.settings.selfillumination=bin.readFloat();
				break;
			
			case CHUNK_MATERIAL_END:
				// Materials are kept in the scene list, not the node tree, and are attached to
				// meshes only after the whole file is read.
				myscene.materials.add(tempMaterial);
				tempMaterial= new Material();
			break;
			
				
			case CHUNK_MATERIAL_NAME:
				// The name goes into both the material and its settings; the post-pass searches
				// the material title for "_last" markers.
				String temp = bin.readString(numElements);
				tempMaterial.settings.title=temp;
				tempMaterial.title = temp;
			
			break;
			
			case CHUNK_MATERIAL_MAP_DIFFUSE:
			// A map chunk opens a new texture map whose type is its own chunk ID; MAP_END stores
			// only diffuse, opacity and reflection maps.
			tempTextureMap= new TextureMap(CHUNK_MATERIAL_MAP_DIFFUSE);
			break;

			case CHUNK_MATERIAL_MAP_OPACITY:
				tempTextureMap= new TextureMap(CHUNK_MATERIAL_MAP_OPACITY);
			break;
			
			case CHUNK_MATERIAL_MAP_REFLECTION:
				tempTextureMap= new TextureMap(CHUNK_MATERIAL_MAP_REFLECTION);
			break;
			
			case CHUNK_MATERIAL_MAP_FILENAME:
				
				// Files.getPathFilename splits the stored path into directory and file name, and
				// the umlaut is spelled out in both parts before the texture is registered with
				// the project's resource manager.
				String[] s = Files.getPathFilename(bin.readString(numElements));
				
				s[0]=s[0].replace("ü", "ue");
				s[1]=s[1].replace("ü", "ue");
				
				tempTextureMap.texture = (textureFile) Project.getProject().getResourceManager().add(s[0], s[1]);
				
			break;
			
			case CHUNK_MATERIAL_MAP_END:
				  // The map is stored in the slot matching its type; a map of any other type, such
				  // as the TextureMap(0) default, is dropped. A new map is started either way.
				  if(tempTextureMap.type==CHUNK_MATERIAL_MAP_DIFFUSE){
					  tempMaterial.settings.mapDiffuse=tempTextureMap;
				  }
				  if(tempTextureMap.type==CHUNK_MATERIAL_MAP_OPACITY){
                      tempMaterial.settings.mapOpacity = tempTextureMap;					  
 				  }
				  if(tempTextureMap.type==CHUNK_MATERIAL_MAP_REFLECTION){
					  tempMaterial.settings.mapReflection = tempTextureMap;
					 
				 }
				  tempTextureMap= new TextureMap(0);
			
			break;
				

			
			case CHUNK_SHAPE:
				// Each shape starts as a disabled spline at resolution 5.
				tempShape=new BSpline();
				tempShape.setResolution(5);
				tempShape.setEnabled(false);
			break;
			case CHUNK_SHAPE_NAME:
				tempShape.setName(bin.readString(numElements));
			break;
			case CHUNK_SHAPE_KNOTS:
				tempShape.setPoints(bin.readFloatArray(numElements));
			break;
			case CHUNK_SHAPE_POS:
				tempShape.pos.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_ROT:
				tempShape.rotation.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_SCALE:
				tempShape.scale.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_END:
				// The shape is added first and then set open and computed, so calc runs after its
				// knots and transform have been read.
				myscene.rootnode.addChild(tempShape);
				tempShape.setResolution(5);
				tempShape.closed=false;
				tempShape.calc();
				break;	
				
			// Unknown chunks skip exactly size payload bytes. The EOF chunk and a -1 ID also land
			// here, since neither has a case.
			default:
				try {
					// skip unknown chunk
					for (int i = 0; i < size; i++) {
						bin.myReadByte();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}

		}
		
		// min and max start at 0, so the range always includes the origin.
		float max=0;
		float min=0;
		myscene.setCam(0);
		
		// A scene without a light gets shadows turned off.
		if(myscene.getLight()==null){
			
			myscene.shadowed=false;
			
		}
		
		Iterator<NodeIF> iter = myscene.rootnode.childs.iterator();
		while(iter.hasNext()) {
			NodeIF n = iter.next();
			// Each camera widens the range with all three coordinates of its current eye and
			// target values.
			if(n.getNodeType()==NodeIF.NODETYPE_CAMERA) {
				Camera c=(Camera)n;
				
				if(c.eye.x.getValue() > max)max=c.eye.x.getValue();
				if(c.eye.y.getValue() > max)max=c.eye.y.getValue();
				if(c.eye.z.getValue() > max)max=c.eye.z.getValue();

				if(c.target.x.getValue() > max)max=c.target.x.getValue();
				if(c.target.y.getValue() > max)max=c.target.y.getValue();
				if(c.target.z.getValue() > max)max=c.target.z.getValue();

				if(c.eye.x.getValue() < min)min=c.eye.x.getValue();
				if(c.eye.y.getValue() < min)min=c.eye.y.getValue();
				if(c.eye.z.getValue() < min)min=c.eye.z.getValue();

				if(c.target.x.getValue() < min)min=c.target.x.getValue();
				if(c.target.y.getValue() < min)min=c.target.y.getValue();
				if(c.target.z.getValue() < min)min=c.target.z.getValue();

			}
			
			if(n.getNodeType()==NodeIF.NODETYPE_MESHOBJECT) {
			 sumo.v3d.mesh.Object obj=(sumo.v3d.mesh.Object)n;
			 Iterator<Mesh> it = obj.meshes.iterator();
			 while(it.hasNext()) {
				 Mesh m=it.next();
				 for (int i=0;i<m.vertices.length;i++) {
					 // Vertices are offset by the object position only; rotation and scale are not
					 // applied to the bounds.
					 if(m.vertices[i].x+obj.pos.x > max){max=m.vertices[i].x+obj.pos.x;}
					 if(m.vertices[i].y+obj.pos.y > max){max=m.vertices[i].y+obj.pos.y;}
					 if(m.vertices[i].z+obj.pos.z > max){max=m.vertices[i].z+obj.pos.z;}
					 
					 if(m.vertices[i].x+obj.pos.x < min){min=m.vertices[i].x+obj.pos.x;}
					 if(m.vertices[i].y+obj.pos.y < min){min=m.vertices[i].y+obj.pos.y;}
					 if(m.vertices[i].z+obj.pos.z < min){min=m.vertices[i].z+obj.pos.z;}
				 }
				 
				// Each mesh ID is matched against every loaded material, and every match is added
				// to the mesh. Later setOrder calls override earlier ones: opacity below 1 gives
				// 199, "_last" gives 200, and "_last2" gives 220, because it also contains
				// "_last".
				boolean foundmaterial=false;
				
				Iterator<Material> mats = myscene.materials.iterator();
				while(mats.hasNext()) {
				    Material mat = mats.next();
				    
					if(m.materialIDs!=null) {
					    Iterator<Vec1i> matids = m.materialIDs.iterator();
					    
					    while(matids.hasNext()) {
					       Vec1i materialid = matids.next();
					       if(materialid.x==mat.id) {
                               if(mat.settings.opacity!=1.0f)obj.setOrder(199); //transparent objects last
                               if(mat.title.contains("_last"))obj.setOrder(200);
                               if(mat.title.contains("_last2"))obj.setOrder(220);
                              if(m.materials==null) {
                            	  m.materials=new ArrayList<Material>();
                              }
                               	m.materials.add(mat); //add material(s) to mesh
                               foundmaterial=true;
                              }
					    }
					    
					}
				}
				// The warning is printed per mesh, so an object with several unmatched meshes logs
				// more than once.
				if(!foundmaterial) {
					System.out.println(obj.getName()+" material not found!!!!!!!");
				}
				 
			 }
			}
		}
		
		// The timer covers parsing and material binding, but not the clipping setup that follows.
		timer.stop();
		
		//set correct clipping plane 
		float zfar=Math.abs(min)+Math.abs(max);
		// With min -10 and max 30, zfar is 10 + 30 = 40, which grows to 60.
		zfar+=zfar*0.5f; //some extra room
		// Every camera gets the same far distance, whichever one setCam(0) activated.
		iter = myscene.rootnode.childs.iterator();
		while(iter.hasNext()) {
			NodeIF n = iter.next();
			if(n.getNodeType()==NodeIF.NODETYPE_CAMERA) {
				Camera c=(Camera)n;
				c.zfar=zfar;
			}
		}
		System.out.println("zfar:"+zfar);
		return myscene;
		
	}

}
