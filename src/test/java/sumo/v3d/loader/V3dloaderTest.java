/*
 * Builds v3d files byte by byte in a little-endian buffer: a four-byte header, then chunks that
 * each have a two-byte id, a one-byte type, a four-byte payload size and the payload. Each test
 * writes the buffer to a temporary file and loads it with V3dloader. The tests check a full scene
 * with an animated mesh, material, camera and light, check that a later map filename does not
 * override the diffuse texture, and check that a file with no closing chunk still finishes
 * loading.
 */
package sumo.v3d.loader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sumo.project.Project;
import sumo.v3d.Camera;
import sumo.v3d.Scene;
import sumo.v3d.mesh.Mesh;

public class V3dloaderTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * JUnit creates a new test instance for each test method, so every test starts with an empty
	 * buffer. More than 4096 bytes of chunks would throw BufferOverflowException.
	 */
	ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);

	/**
	 * Each header is seven bytes, and size counts only the payload that follows.
	 */
	void chunk(int id, int type, int size) {
		b.putShort((short) id).put((byte) type).putInt(size);
	}
	void floats(int id, float... f) {
		// Type 1 holds floats at four bytes each, so three floats give a size of 12.
		chunk(id, 1, f.length * 4);
		for (float x : f) b.putFloat(x);
	}
	void ints(int id, int i) {
		// Type 2 holds one four-byte int.
		chunk(id, 2, 4);
		b.putInt(i);
	}
	void string(int id, String s) {
		// Type 3 is a zero-terminated string, so the size counts that last byte: "red" gives 4.
		chunk(id, 3, s.length() + 1);
		b.put(s.getBytes()).put((byte) 0);
	}

	@Test
	public void readsObjectMaterialCameraLightAndAnimationFrames() throws Exception {
		// The four-byte header is written as zero.
		b.putInt(0);
		ints(0x0A, 30);	// fps
		ints(0x0C, 60);	// anim length in frames
		chunk(0xC8, 4, 0);
		string(0xC9, "box_bb");
		float[] tri = { 0, 0, 0, 10, 0, 0, 0, 10, 0 };
		floats(0x12D, tri);
		// Type 6 holds four shorts: 7, the same number given to the material chunk later, then 0,
		// 1 and 2.
		chunk(0x12E, 6, 8);
		b.putShort((short) 7).putShort((short) 0).putShort((short) 1).putShort((short) 2);
		floats(0xD8, 0, 0, 1, 0, 0, 1, 0, 0, 1);
		ints(0x133, 30);	// animation frame
		// The vertices of this frame have z 5, which the test later finds on the mesh's current
		// vertices.
		floats(0x12D, 0, 0, 5, 10, 0, 5, 0, 10, 5);
		floats(0xD8, 0, 0, 1, 0, 0, 1, 0, 0, 1);
		ints(0x12F, 7);
		chunk(0x15E, 4, 0);
		chunk(0x12B, 4, 0);
		ints(0x258, 7);	// material after the mesh that uses it
		string(0x259, "red");
		chunk(0x2bb, 4, 0);
		chunk(0x190, 4, 0);
		// The first float, 100, becomes the camera's eye x, from which zfar is derived.
		floats(0x191, 100, 0, 0);
		floats(0x192, 0, 0, 0);
		chunk(0x1C1, 4, 0);
		chunk(0x1C2, 4, 0);
		// The third float, 3, becomes the light's z.
		floats(0x1C4, 1, 2, 3);
		chunk(0x1F3, 4, 0);
		chunk(0x2328, 4, 0);
		// Only the bytes up to the buffer's position are written, so the file ends exactly after
		// the last chunk.
		try (FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "t.v3d"))) {
			out.write(b.array(), 0, b.position());
		}
		if (Project.getProject() == null) Project.setProject(new Project());

		Scene s = new V3dloader().load(dir.getRoot().getPath() + "/", "t.v3d");

		// 60 frames at 30 fps gives a length of 2.0.
		assertEquals(2.0f, s.animLength, 0);
		assertEquals(1, s.getMeshesByNameContains("_bb").size());
		Mesh m = ((sumo.v3d.mesh.Object) s.getMeshes().get(0)).meshes.get(0);
		assertEquals("red", m.materials.get(0).title);
		assertEquals(1, m.animVertices.size());
		assertEquals(5f, m.vertices[0].z, 0);	// the frame is also the current shape
		Camera c = s.getCam(s.getCamNum());
		assertEquals(100f, c.eye.x.getValue(), 0);
		assertEquals(150f, c.zfar, 0);	// (0 + 100) * 1.5
		assertEquals(3f, s.getLight().pos.get(2), 0);
		assertEquals(true, s.shadowed);
	}

	@Test
	public void aLaterMapsFilenameLeavesTheDiffuseMapsTexture() throws Exception {
		b.putInt(0);
		ints(0x258, 7);
		chunk(0x278, 4, 0);	// diffuse map
		string(0x285, "data/cube.png");
		chunk(0x294, 4, 0);
		chunk(0x27f, 4, 0);	// bump map, not kept
		string(0x285, "data/bump.png");
		chunk(0x294, 4, 0);
		chunk(0x2bb, 4, 0);
		chunk(0x2328, 4, 0);
		try (FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "t.v3d"))) {
			out.write(b.array(), 0, b.position());
		}
		Project before = Project.getProject();
		// This test uses a project whose init() has run, and the previous project is restored in
		// finally.
		Project p = new Project();
		p.init();
		Project.setProject(p);
		try {
			Scene s = new V3dloader().load(dir.getRoot().getPath() + "/", "t.v3d");
			// Only the last part of the diffuse map's path, data/cube.png, is kept as the
			// texture's file name.
			assertEquals("cube.png", s.materials.get(0).settings.mapDiffuse.texture.getFilename());
		} finally {
			Project.setProject(before);
		}
	}

	/**
	 * If reading past the end of the stream never stops, the timeout fails the test after 10 s
	 * instead of letting it hang.
	 */
	@Test(timeout = 10000)
	public void aFileWithoutTheEofChunkEndsAtTheEndOfTheStream() throws Exception {
		b.putInt(0);
		ints(0x258, 7);
		// Unlike the other tests, no 0x2328 chunk follows, so the stream simply ends here.
		chunk(0x2bb, 4, 0);
		try (FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "t.v3d"))) {
			out.write(b.array(), 0, b.position());
		}
		if (Project.getProject() == null) Project.setProject(new Project());

		Scene s = new V3dloader().load(dir.getRoot().getPath() + "/", "t.v3d");

		assertEquals(1, s.materials.size());
	}
}
