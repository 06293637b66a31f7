package sumo.v3d;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.util.glu.GLU;

import sumo.v3d.material.Material;
import sumo.v3d.math.Vec3f;

/**
 * a scene with a scenegraph
 * 
 * @shortdesc data structure for a scene
 */
public class Scene {
	public Vec3f backgroundcolor = new Vec3f();

	public Node rootnode = new Node();

	public ArrayList<Material> materials = new ArrayList<Material>();

	public boolean mousecontrolEnabled = false;

	public float animLength = 1.0f;

	public float animStart = 0.0f;

	public float currentTime = 0;

	private int currentCam = -1;

	public boolean shadowed = true;
	
	public Shadow shadow = null;
	public float lasttime  = 0.0f;
	public boolean loop = false;
	/**
	 * renders the scene
	 * 
	 * @param time
	 *            animation time
	 */
	public void render(float time) {
		
		// Wraps time relative to animStart: start 2, length 10, time 25 gives 3. A time before
		// animStart gives a negative result, since % keeps the sign.
		if (loop)
		{
			time = (time - animStart) % animLength;
		}
		// Holds the time after wrapping.
		lasttime = time;
			
		
		// The shadow renderer is created on first use and renders the root itself. With no camera
		// set, getCam(-1) passes null.
		if (shadowed) {
			if (shadow == null)
				shadow = new Shadow(this);
			shadow.renderShadow(this,rootnode,time,getCam(getCamNum()));

		}
		else
		this.rootnode.render(time);

	}

	
	
	/**
	 * returns a camera from scene with given number
	 * 
	 * @param value
	 *            number of camera, 0 = first camera
	 * @return {@link Camera} object
	 */
	public Camera getCam(int value) {

		// The index counts camera children of the root in their current, possibly sorted, order.
		if (value < 0)
			return null;

		List<NodeIF> cams = rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		if (value > cams.size() - 1)
			return null;

		return (Camera) cams.get(value);

	}

	/**
	 * sets a camera in the scene
	 * 
	 * @param which
	 *            cameraindex of scene
	 */
	public void setCam(int which) {

		// Out-of-range indices are ignored and leave the current camera unchanged.
		if (which < 0)
			return;

		List<NodeIF> cams = rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		if (which > cams.size() - 1)
			return;

		// Disables every camera so only the chosen one sets the view.
		rootnode.disableChildsByType(NodeIF.NODETYPE_CAMERA);

		cams.get(which).setEnabled(true);
		currentCam = which;

	}

	/**
	 * returns the current camera
	 * 
	 * @return the current defined camera node
	 */
	public NodeIF getCam() {

		// Requires a prior setCam; with currentCam -1, get throws IndexOutOfBoundsException.
		List<NodeIF> cams = rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		return cams.get(currentCam);

	}

	/**
	 * returns the current camera number or -1
	 * 
	 * @return camera number
	 */
	public int getCamNum() {
		return currentCam;
	}

	/**
	 * returns the number of cameras in the scene
	 * 
	 * @return number of cameras in the scene
	 */
	public int getNumCameras() {
		List<NodeIF> cams = rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		return cams.size();
	}

	/**
	 * returns the number of meshes in the scene
	 * 
	 * @return number of meshes in the scene
	 */
	public int getNumMeshes() {
		List<NodeIF> meshes = rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		return meshes.size();
	}

	/**
	 * returns a list of meshes from scene
	 * 
	 * @return list of meshes in the scene
	 */
	public List<NodeIF> getMeshes() {
		return rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
	}

	/**
	 * returns a list of meshes from scene with a filter applied
	 * 
	 * @param c
	 *            scenenode name pattern
	 * @return a list of meshes
	 */
	public List<NodeIF> getMeshesByNameContains(String c) {
		List<NodeIF> nodes = rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		List<NodeIF> ret = new ArrayList<NodeIF>();
		for (NodeIF n : nodes) {
			// Case-sensitive substring match.
			if ((n.getName().contains(c))) {
				ret.add(n);
			}
		}
		return ret;
	}

	/**
	 * returns the number of lights in the scene
	 * 
	 * @return number of lights
	 */
	public int getNumLights() {
		List<NodeIF> lights = rootnode.getChilds(NodeIF.NODETYPE_LIGHT);
		return lights.size();
	}

	/**
	 * returns the number of nodes in the root of scene
	 * 
	 * @return number of nodes
	 */
	public int getNumNodes() {
		return rootnode.childs.size();
	}

	float scenerotx = 0.0f;
	float sceneroty = 0.0f;
	float scenerotz = 0.0f;
	float move_x = 0.0f;
	float move_y = 0.0f;
	public float animOffset;

	/**
	 * default method to controlling camera with mousecontrol
	 */
	public void mouseControl() {
		Keyboard.poll();
		// Cameras are disabled so their view does not override the look-at below.
		rootnode.disableChildsByType(NodeIF.NODETYPE_CAMERA);

		if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT))
			scenerotz += 0.1f;
		if (Keyboard.isKeyDown(Keyboard.KEY_LEFT))
			scenerotz -= 0.1f;

		if (Keyboard.isKeyDown(Keyboard.KEY_UP))
			move_x += 50.9f;
		if (Keyboard.isKeyDown(Keyboard.KEY_DOWN))
			move_x -= 50.9f;

		if (Mouse.isButtonDown(0)) {
			// Dragging rotates 0.001 rad per pixel of mouse movement.
			scenerotx += (float) Mouse.getDY() * -0.001f;
			sceneroty += (float) Mouse.getDX() * -0.001f;

		}

		float theta = scenerotx;
		float phi = sceneroty;
		// Eye at the origin, looking along a spherical direction, with +Z up.
		GLU.gluLookAt(0.0f, 0, 0, (float) (Math.cos(theta) * Math.sin(phi)),
				(float) Math.cos(phi),
				(float) (Math.sin(theta) * Math.sin(phi)), 0, 0, 1);

	}

	/**
	 * returns the names of the cameras in scene
	 * 
	 * @return array of camera names
	 */
	public String[] getCameraTitles() {

		List<NodeIF> cams = rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		String s[] = new String[cams.size()];
		for (int i = 0; i < cams.size(); i++) {
			s[i] = cams.get(i).getName();
		}

		return s;
	}

	/**
	 * returns the materials of the scene
	 * 
	 * @return arraylist of materials
	 */
	public ArrayList<Material> getMaterials() {
		return materials;
	}

	/**
	 * returns the first light of the scenegraph
	 * 
	 * @return light object
	 */
	public Light getLight() {
		Light l = null;

		List<NodeIF> lights = rootnode.getChilds(NodeIF.NODETYPE_LIGHT);
		// Takes the first light in child order.
		if (lights.size() > 0)
			l = (Light) lights.get(0);
		return l;
	}

	public Material getMaterialByTitle(String t) {
		// Returns the first exact title match or null, and prints every title it scans.
		for (Material m : materials) {
			System.out.println(m.title);
			if (m.title.equals(t))
				return m;
		}
		return null;
	}

	/**
	 * returns a NodeIF with given name or null
	 * 
	 * @param title
	 *            name of the node
	 * @return scenegraph node
	 */
	public NodeIF getMeshObject(String title) {
		// Searches the root's direct children only and returns the first exact name match.
		List<NodeIF> nodes = rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		if (nodes.size() == 0)
			return null;
		for (NodeIF n : nodes) {
			if (n.getName().equals(title))
				return n;
		}

		return null;
	}
}
