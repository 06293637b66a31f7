/*
 * Puts keys on two tweeners of one cube layer and checks that the scene lists its visible keys
 * latest first.
 */
package sumo.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import sumo.plugin.PluginIF;
import sumo.project.Project;
import caldaTra.KeyFloat;
import caldaTra.Tweener;

public class KeyNavigationOrderTest {

	@Test
	public void visibleKeysRunLatestFirstSoKFindsTheNextAndJThePreviousKey() {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		ScenePanel scene = new ScenePanel();
		PluginIF cube = Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.cube.Cube");
		scene.addLayer(cube);
		Tweener size = (Tweener) cube.getVariable("size"), posx = (Tweener) cube.getVariable("posx");
		size.setKeyframed(true);
		posx.setKeyframed(true);
		// Set out of order and across two tweeners, so the list cannot simply follow insertion
		// order.
		size.set(3, 1);
		posx.set(1, 1);
		size.set(2, 1);

		ArrayList<KeyFloat> keys = scene.getAllVisibleKeys();
		float[] times = new float[keys.size()];
		for (int i = 0; i < times.length; i++) times[i] = keys.get(i).getTime();
		// The keys at 3, 2 and 1 come first; the two 0.0 entries are the key at time 0 that each
		// tweener already holds.
		assertEquals("[3.0, 2.0, 1.0, 0.0, 0.0]", java.util.Arrays.toString(times));
	}
}
