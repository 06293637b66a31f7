/*
 * Draws a loaded v3d scene as a grid of line strips that follow its surface height. When the
 * resource keys change, init's listener stores the scene and rebuilds the plugin panel. Each
 * render gathers the vertices of the first mesh of every first-level child, offset by the node's
 * animated or static position. It then finds their bounds, samples heights into a 30 by 20 grid
 * and draws one strip per column through the scene camera.
 */
package sumo.plugins.sceneStripes;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.resource.types.v3d;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.math.Vec3f;
import sumo.v3d.mesh.Mesh;

public class SceneStripes extends Plugin{

	Scene s;
	public KeyframedResource scene;
	@Override
	public void init() {
		scene.setResource(new v3d());

		scene.addKeysChangedListener(new KeyFramesChangedListener(){
			public void keysChanged(KeyFramedIF keyframed) {
				s = ((v3d)scene.getResource()).getScene();
				getAbstractLine().rebuildPluginPanel();
			}

		});
	}

	@Override
	public void render() {
		ArrayList<Vec3f> points = new ArrayList<Vec3f>();

		if (s!=null) {
			// Every child returned here is cast to a mesh Object, so any other node type would
			// throw a ClassCastException.
			List<NodeIF> nodes = s.rootnode.getChilds(1);
			for (NodeIF node:nodes) {
				sumo.v3d.mesh.Object obj = (sumo.v3d.mesh.Object)node;
				Mesh m = obj.meshes.get(0);
				if (m!=null && m.vertices!=null) {
					for (int i=0;i<m.vertices.length;i++) {
						// An animated position overrides the static pos when present.
						if (obj.posAnim!=null) {
							points.add(new Vec3f(
								m.vertices[i].x+ obj.posAnim.x.getValue(),
								m.vertices[i].y+obj.posAnim.y.getValue(),
								m.vertices[i].z+obj.posAnim.z.getValue()));
						} else {
							points.add(new Vec3f(
							m.vertices[i].x+obj.pos.x,
							m.vertices[i].y+obj.pos.y,
							m.vertices[i].z+obj.pos.z));
						}
					}
				}
			}

			Vec3f max = new Vec3f();
			Vec3f min = new Vec3f();

			for (Vec3f p:points) {
				p.glVertex();
				if (p.x > max.x) {
					max.x = p.x;
				}
				if (p.y > max.y) {
					max.y = p.y;
				}
				if (p.z > max.z) {
					max.z = p.z;
				}
				if (p.x < min.x) {
					min.x = p.x;
				}
				if (p.y < min.y) {
					min.y = p.y;
				}
				if (p.z < min.z) {
					min.z = p.z;
				}
			}

			int width = 30;
			int height = 20;

			float widthx= (max.x - min.x);
			float widthy= (max.y - min.y);
			float widthz= (max.z - min.z);
			// Cells span from 0, not from min. Example: x from -10 to 50 gives widthx 60 and stepx
			// 2, so cells cover 0 to 60 and points below 0 fall in no cell.
			float stepx = widthx/width;
			float stepy = widthy/height;

			float[] heightmap = new float[width*height];

			for (int x = 0; x<width;x++)
			for (int y = 0; y<height;y++)
			{
				// An empty cell gets half the z extent. A later point in the same cell overwrites
				// an earlier one, and the strict comparisons drop points that lie exactly on a
				// cell border.
				heightmap[x + y*width] = widthz/2;
				for (Vec3f p:points) {
					if (p.x>x*stepx && p.x<x*stepx+stepx && p.y>y*stepy && p.y<y*stepy+stepy) {
						heightmap[x + y*width] = p.z;
					}
				}

			}

			// The camera is applied at time 0 on a reset matrix, so the grid ignores the scene's
			// current time.
			GL11.glLoadIdentity();
			s.getCam().render(0.0f);

			for (int x = 0; x<width;x++) {
				GL11.glLineWidth(2.0f);
				GL11.glBegin(GL11.GL_LINE_STRIP);
				GL11.glLineWidth(2.0f);
				for (int y = 0; y<height;y++)
				{
					// Each strip walks along y at a fixed x, with its height raised by 10 percent.
					GL11.glVertex3f(x*stepx,y*stepy,heightmap[x + y*width]*1.1f);
				}
				GL11.glEnd();
			}


		}
	}

	@Override
	public String getAuthor() {
		return "sampleauthor";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public String getName() {
		return "cube";
	}

	@Override
	public void saveXML(Element root) {

	}

	@Override
	public void loadXML(Element root) {

	}


}
