/*
 * Checks that a Cube layer's keyframed size variable reads its time from whichever timer the
 * project holds at that moment. Once a timer set to 4 is installed, the size reads time 4. After a
 * new timer replaces it, the size reads 0, and the layer is never recreated.
 */
package sumo.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sumo.project.Project;
import sumo.timing.timerGUI;
import caldaTra.Tweener;

public class LayerFollowsTimerSwitchTest {

	@Test
	public void anExistingLayerReadsTheTimerSetAfterIt() {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		PluginIF cube = Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.cube.Cube");
		Tweener size = (Tweener) cube.getVariable("size");
		size.setKeyframed(true);
		size.set(0, 0);
		size.set(10, 10);
		timerGUI timer = new timerGUI();
		timer.setTime(4);
		Project.getProject().setTimer(timer);
		assertEquals(4f, size.getTime(), 1e-3);
		Project.getProject().setTimer(new timerGUI());
		assertEquals(0f, size.getTime(), 1e-3);
	}
}
