/*
 * Contract for row controls: each supplies its Swing component, its keyframe state and Tweener, a
 * KeyFramePanel for a ScenePanel, and accepts its AbstractLine and enable/disable flag.
 */
package sumo.gui.lineTypeElements;

import java.awt.Component;

import sumo.gui.AbstractLine;
import sumo.gui.ScenePanel;
import sumo.gui.timing.KeyFramePanelIF;

import caldaTra.Tweener;

public interface guiLineTypeIF {
	public Component getComponent();
	public boolean isKeyframeAble();
	public void setIsKeyFramed(boolean b);
	public boolean isKeyFramed();
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p);
	public Tweener getKeyframed();
	public void setAbstractLine(AbstractLine al);
	
	public void setEnableDisableSwitch(boolean enabledisable);
	public boolean getEnableDisableSwitch();
}
