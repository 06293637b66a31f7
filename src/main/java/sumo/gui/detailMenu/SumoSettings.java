/*
 * Detail panel with two window-setting buttons. One flips Settings.maximizeAtStart and the other
 * switches main.gui between vertical and horizontal layout. Each button updates its own icon or
 * label from the new state.
 */
package sumo.gui.detailMenu;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;

/* show sumo settings
 * 
 */
public class SumoSettings extends DetailEmpty implements DetailIF {

	/**
	 * Kept as fields so the listeners can change the buttons' icon and title after a press.
	 */
	DetailButton btMaximize;
	DetailButton btLayout;

	@Override
	public void dispose() {
	}

	/**
	 * Each change is written to config/settings.xml at once with Settings.saveSettings, which
	 * stores the current layout of the main window.
	 */
	public SumoSettings() {
		setTitle(this, "settings sumo", true);
		setSize(270, 300);
		setLayout(null);

		btMaximize = new DetailButton(getMaximizeIcon(), "maximize at start");
		btLayout = new DetailButton(Icons.ICON_NONE, getLayoutString());

		Area area = new Area("window", this, Area.LAYOUT_ONE);
		area.addLine(btMaximize);
		area.addLine(btLayout);
		addArea(area);

		btMaximize.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// The flag is flipped before the icon is read back and before saving, so both see
				// the new value.
				Settings.maximizeAtStart = !Settings.maximizeAtStart;
				btMaximize.setIcon(getMaximizeIcon());
				Settings.saveSettings();
			}
		});
		btLayout.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// toggles between the vertical and the horizontal layout
				if (main.gui.getSumoLayout() == guitest.LAYOUT_VERTICAL)
					main.gui.setSumoLayout(guitest.LAYOUT_HORICONTAL);
				else
					main.gui.setSumoLayout(guitest.LAYOUT_VERTICAL);
				btLayout.setTitle(getLayoutString());
				Settings.saveSettings();
			}
		});
	}

	/**
	 * Read from the flag on each call, so the icon follows the flag at the time of the call.
	 */
	private int getMaximizeIcon() {
		return Settings.maximizeAtStart ? Icons.ICON_BOX_CHECK : Icons.ICON_BOX;
	}

	/**
	 * Any layout other than LAYOUT_VERTICAL is shown as horizontal.
	 */
	private String getLayoutString() {
		return "layout: " + (main.gui.getSumoLayout() == guitest.LAYOUT_VERTICAL ? "vertical" : "horizontal");
	}
}
