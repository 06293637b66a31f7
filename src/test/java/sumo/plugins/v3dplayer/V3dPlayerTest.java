/*
 * Tests the v3dplayer Main layer inside a fresh Project, installed with guimode off before each
 * test and restored after it. One test hands the layer saved material settings before any scene
 * exists, then checks they reach the matching material once a scene is assigned. The other runs
 * one render in free loop timing and checks that the scene's time follows the clock, wrapped at
 * the animation length.
 */
package sumo.plugins.v3dplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.resource.types.v3d;
import sumo.v3d.material.Material;

public class V3dPlayerTest {

	/**
	 * Holds the project and guimode found before each test; restore puts these shared statics back
	 * so other tests see them unchanged.
	 */
	Project before;
	boolean guimode;
	Main player;

	@Before
	public void layer() {
		before = Project.getProject();
		guimode = Project.guimode;
		Project p = new Project();
		Project.guimode = false;	// no editor window to update
		Project.setProject(p);
		p.init();
		player = (Main) p.getPluginManager().getPluginInstance("sumo.plugins.v3dplayer.Main");
		p.getScene(0).addLayer(player);
	}

	@After
	public void restore() {
		Project.guimode = guimode;
		Project.setProject(before);
	}

	@Test
	public void savedMaterialShadersHoldOnceTheSceneLoads() throws Exception {
		sShader red = new sShader();
		red.setPath("shader/material/");
		red.setFilename("red.xml");
		// Registered so the setting's shader file name red.xml can be matched to this instance.
		Project.getProject().getResourceManager().add(red);
		// the layer's settings as ProjectFile.load hands them over, before the scene is loaded
		player.loadXML(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
				new StringReader("<pluginsettings><material title=\"floor\" shader=\"red.xml\"/></pluginsettings>"))).getDocumentElement());
		v3d scene = new v3d();
		Material floor = new Material();
		floor.title = "floor";
		// The title matches the title in the saved material setting.
		scene.getScene().materials.add(floor);
		player.scene.setResource(scene);
		// assertSame requires the very instance that was registered, not an equal copy.
		assertSame(red, floor.sShader);
	}

	@Test
	public void freeLoopTimeFollowsTheClock() throws Exception {
		Display.setDisplayMode(new DisplayMode(32, 32));
		Display.create();
		try {
			v3d scene = new v3d();
			scene.getScene().animLength = 1000;
			scene.getScene().shadowed = false;
			player.scene.setResource(scene);
			player.timingMode.set(2);	// free loop
			player.render();
			// The expected time is the clock divided by 1000 and wrapped at the animLength of
			// 1000. For example, a clock of 5123456 gives 123.456, and lasttime must lie within
			// 0.05 of that.
			assertEquals((Sys.getTime() / 1000d) % 1000, player.s.lasttime, 0.05);
		} finally {
			Display.destroy();
		}
	}
}
