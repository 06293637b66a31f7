/*
 * Marks two of three keys on a cube's size tweener and moves them 10 frames back through
 * KeyDetail, while the unmarked key at 0 stays.
 */
package sumo.gui.detail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sumo.gui.ScenePanel;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import caldaTra.Tweener;

public class KeyDetailMoveTest {

	@Test
	public void theMarkedKeysMoveByFramesOfTheProjectAndTheOthersStay() {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		ScenePanel scene = new ScenePanel();
		PluginIF cube = Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.cube.Cube");
		boolean guimode = Project.guimode;
		Project.guimode = false; // no editor window to update
		scene.addLayer(cube);
		Project.guimode = guimode;
		Tweener size = (Tweener) cube.getVariable("size");
		size.setKeyframed(true);
		size.set(0, 0.1f);
		// set returns the key it made, which goes straight into the scene's marked keys.
		scene.addMarkedKey(size.set(1, 0.3f));
		scene.addMarkedKey(size.set(2, 0.6f));

		new KeyDetail(scene.markedKeys, scene).moveKeysFrames(-10);

		// One frame lasts getFrameLength, so -10 frames moves each marked key back by ten of them,
		// time 1 to 1 - step and time 2 to 2 - step.
		float step = 10 * Project.getProject().getFrameLength();
		assertEquals(0f, size.getKeyByIndex(0).getTime(), 1e-6);
		assertEquals(1 - step, size.getKeyByIndex(1).getTime(), 1e-5);
		assertEquals(2 - step, size.getKeyByIndex(2).getTime(), 1e-5);
	}
}
