/*
 * Builds the detail panel for one plugin line and marks that line's drawable while the panel
 * exists. The panel shows the plugin's name, version and author. Its buttons move the line up or
 * down or delete it, all through the line's plugin panel. Only dispose clears the mark, so the
 * line stays marked until dispose runs.
 */
package sumo.gui.detail;

import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.project.Project;

public class PluginDetail extends DetailEmpty implements DetailIF {
	
	AbstractLine al = null;
	
	
	@Override
	public void dispose() {
		// Reverses the setMarked(true) done in the constructor; al is the line passed there, so
		// dispose needs that line to have been non-null.
		al.drawableLine.setMarked(false);
	}
	
	public PluginDetail(final AbstractLine abstractLine) {
		this.al = abstractLine;
		al.drawableLine.setMarked(true);
		setTitle(this, "plugin: "+al.getTitle(),false);
		setSize(300, 300);
		setLayout(null);
		
		// Each area is added in the order built, so the info area sits above the layer buttons.
		Area areaInfos = new Area("infos", this, Area.LAYOUT_ONE);
		DetailLabel l = new DetailLabel(al.plugin.getName() + " v" + al.plugin.getVersion() + " by " + al.plugin.getAuthor());
		areaInfos.addLine(l);
		this.addArea(areaInfos);
		
		Area areaLayer = new Area("layer", this, Area.LAYOUT_ONE);
		DetailButton btDelete = new DetailButton(Icons.ICON_BOX_X, "delete ");
		DetailButton btUp = new DetailButton(Icons.ICON_LAYER_UP, "move up");
		DetailButton btDown = new DetailButton(Icons.ICON_LAYER_DOWN, "move down");
		
		areaLayer.addLine(btUp);
		areaLayer.addLine(btDown);
		areaLayer.addLine(btDelete);

		this.addArea(areaLayer);
		
		btDelete.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// The line is removed first and the detail panel is then set to null, so no panel
				// is left showing a deleted line.
				al.pluginPanel.removeLine(PluginDetail.this.al);
				Project.getProject().setDetailPanel(null);
				
			}
		});
		btUp.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				al.pluginPanel.modeLineUp(PluginDetail.this.al);
			}
		});
		btDown.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				al.pluginPanel.modeLineDown(PluginDetail.this.al);
			}
		});
		
	}

}
