/*
 * Builds the welcome panel of the detail menu: four buttons in a settings area and a framedump
 * area. Each button's press handler replaces the project's detail menu panel with a newly built
 * settings, project, midi or renderer panel. Navigation goes only through
 * Project.getProject().setDetailMenuPanel, and every press creates a new panel instance instead of
 * reusing one.
 */
package sumo.gui.detailMenu;

import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.project.Project;

/* Welcome menu with links to the settings and renderer menus
 * 
 */
public class DefaultDetail extends DetailEmpty implements DetailIF {

	public DefaultDetail() {
		setTitle(this, "welcome...", true);

		setSize(270, 300);
		// With a null layout no layout manager places the children, so their positions depend on
		// explicit bounds.
		setLayout(null);

		DetailButton settings = new DetailButton(Icons.ICON_NONE,
				"sumo settings");
		DetailButton prjsettings = new DetailButton(Icons.ICON_NONE,
				"project settings");
		DetailButton midisettings = new DetailButton(Icons.ICON_NONE,
				"midi settings");
		DetailButton render = new DetailButton(Icons.ICON_NONE,
				"render to images");

		Area area = new Area("settings", this, Area.LAYOUT_ONE);
		area.addLine(settings);
		area.addLine(prjsettings);
		area.addLine(midisettings);
		addArea(area);

		Area area2 = new Area("framedump", this, Area.LAYOUT_ONE);
		area2.addLine(render);
		addArea(area2);

		// Each handler builds a new panel on every press, so panel state such as RendererDetail's
		// frame count starts fresh from the current project.
		render.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				Project.getProject().setDetailMenuPanel(new RendererDetail());
			}
		});

		
		settings.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				Project.getProject().setDetailMenuPanel(new SumoSettings());
			}
		});
		prjsettings.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				Project.getProject().setDetailMenuPanel(new ProjectDetail());
			}
		});
		midisettings.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				Project.getProject().setDetailMenuPanel(new MidiSettings());

			}
		});
	}

	/**
	 * The panel holds no fields or resources of its own, so there is nothing to release.
	 */
	@Override
	public void dispose() {

	}
}
