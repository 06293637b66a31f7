/*
 * Writes a small OBJ file to a temporary folder and loads it, once through the v3d resource and
 * once through OBJLoader directly. The checks cover the face count after a quad is split into
 * triangles, the mirrored z, the material id, the active camera, the light height and a face
 * normal.
 */
package sumo.v3d.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sumo.project.Project;
import sumo.resource.types.v3d;
import sumo.v3d.Scene;
import sumo.v3d.mesh.Mesh;

public class OBJLoaderTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void objSceneHasAnActiveCameraForTheShadowPass() throws Exception {
		// The four vertices are followed by a plain triangle and a quad written with
		// vertex/texture index pairs.
		Files.write(new File(dir.getRoot(), "t.obj").toPath(),
				"v 0 0 0\nv 1 0 0\nv 0 1 2\nv 1 1 0\nf 1 2 3\nf 1/1 2/2 4/4 3/3\n".getBytes());
		// The loaders read the current Project, so one is created only when no other test has set
		// it.
		if (Project.getProject() == null) Project.setProject(new Project());
		v3d r = new v3d();
		r.setPath(dir.getRoot().getPath() + "/");
		r.setFilename("t.obj");
		r.load();
		Scene s = r.getScene();

		// The class is named in full because a bare Object would mean java.lang.Object.
		Mesh m = ((sumo.v3d.mesh.Object) s.getMeshes().get(0)).meshes.get(0);
		assertEquals(3, m.faces.length);	// one triangle and a quad split in two
		assertEquals(-2f, m.vertices[3].z, 0);	// z is mirrored
		assertEquals(1, m.materials.get(0).id);
		assertNotNull(s.getCam(s.getCamNum()));	// Shadow.storeLightMatrices reads it
		// The largest z among the vertices is 2, so the light sits at 21 * 2 = 42.
		assertEquals(42f, s.getLight().pos.get(2), 0);	// 21 * max z
	}

	@Test
	public void objTrianglesInSlashFormAndPlainQuadsKeepAllFacesWithOutwardNormals() throws Exception {
		Files.write(new File(dir.getRoot(), "t.obj").toPath(),
				"v 0 0 0\nv 1 0 0\nv 0 1 2\nv 1 1 0\nf 1/1/1 2/2/1 3/3/1\nf 1 2 4 3\n".getBytes());
		if (Project.getProject() == null) Project.setProject(new Project());

		Scene s = new OBJLoader().load(dir.getRoot().getPath() + "/", "t.obj");

		Mesh m = ((sumo.v3d.mesh.Object) s.getMeshes().get(0)).meshes.get(0);
		assertEquals(3, m.faces.length);	// the triangle, and the quad split in two
		assertEquals(4, m.faces[2].x);	// second half of the quad: 4,3,1
		assertEquals(1, m.faces[2].z);
		// (0,1,-2),(1,0,0),(0,0,0): cross of the edges is (0,-2,-1)
		assertEquals(-2f, m.normals[0].y, 0);
	}
}
