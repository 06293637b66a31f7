/*
 * Detail panel for a scene, titled with the project's current scene number. Its color button steps
 * the scene's color index through Settings.sceneColors and repaints the scene selector panel so
 * the change shows at once.
 */
package sumo.gui.detail;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.Elements.DetailButton;
import sumo.project.Project;
import sumo.project.SceneIF;

public class SceneDetail extends DetailEmpty implements DetailIF {
	
	public void dispose() {}
	
	DetailBigTitle title;
	DetailButton prjName;
	DetailButton prjLength;
	DetailButton prjTimer;
	SceneIF scene;
	
	private String getProjectButtonName() {
		return "name: "+Project.getProject().getProjectName();
	}
	
	public SceneDetail(SceneIF sc) {
		this.scene = sc;
		setTitle(this, "scene "+Project.getProject().getCurrentSceneNum());
		
		DetailButton scolor = new DetailButton(Icons.ICON_QUESTION, "color");
		scolor.setBounds(10, 50, 140, 17);
		add(scolor);
		
		// cycles through the available scene colors
		scolor.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				// The index wraps to 0 after the last entry; with 4 scene colors, presses give 1,
				// 2, 3, then 0 again.
				if (scene.getColor()+1 < Settings.sceneColors.length) {
					scene.setColor( scene.getColor()+1);	
				}else {
					scene.setColor(0);
				}
				// Without this repaint the scene selector would keep showing the old color until
				// its next redraw.
				guitest.selectScenePanel.repaint();
			}
		});

		
	}
	
	private String getProjectTimerString() {
		return "timing: "+Project.getProject().getTimer().getTitle();
	}
	
	private String getProjectLengthString() {
		return "length: "+Project.getProject().getLength()+"s";
	}
	
	
	
}
