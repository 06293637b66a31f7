/*
 * With a texture selected in a ResourceDetail's list and an active resource select that has no
 * resource, releasing the mouse on the list must leave that select without a resource.
 */
package sumo.gui.detail;

import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;

import org.junit.Test;

import sumo.gui.lineTypeElements.guiResource;
import sumo.keyframing.KeyframedResource;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class ResourceDetailPickTest {

	@Test
	public void pickingForASelectWithoutResourceAddsNothing() {
		if (Project.getProject() == null) Project.setProject(new Project());
		if (Project.getProject().getPluginManager() == null) Project.getProject().init();
		textureFile tex = new textureFile();
		tex.setFilename("pick.png");
		// Added without checks so the list has an entry to select; it is removed again in finally.
		Project.getProject().getResourceManager().addNoCheck(tex);
		KeyframedResource shown = new KeyframedResource(), empty = new KeyframedResource();
		new guiResource(shown);
		shown.setResource(new textureFile());
		ResourceDetail detail = new ResourceDetail(shown, null);
		detail.sel.setSelected(tex);
		// The active select is the one a pick would fill; it is set back to null afterwards.
		Project.getProject().getResourceManager().setActiveResourceSelect(empty);
		try {
			detail.sel.jl.dispatchEvent(new MouseEvent(detail.sel.jl, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		} finally {
			Project.getProject().getResourceManager().getAllResources().remove(tex);
			Project.getProject().getResourceManager().setActiveResourceSelect(null);
		}
		assertNull(empty.getResource());
	}
}
