/*
 * Declares what a row in the line view offers to its container: its Swing component, its minimize
 * and visible buttons, its value editor and key-frame panel, a marked state, and a height that
 * resize cycles.
 */
package sumo.gui.lines;

import javax.swing.JPanel;

import sumo.gui.Button;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.timing.KeyFramePanelIF;

public interface LineIF {

    /** returns the component (this) */
    public abstract JPanel getComponent();

    public abstract Button getButtonMinimize();

    public abstract Button getButtonVisible();

    public abstract guiLineTypeIF getValueControler();

    public abstract void setValueControler(guiLineTypeIF control);

    /**
     * Returns the panel it installs.
     */
    public abstract KeyFramePanelIF setKeyFramePanel(KeyFramePanelIF keyFramePanel);

    public abstract void repaintValueController();

    public abstract void setMarked(boolean m);

    public abstract KeyFramePanelIF getKeyFramePanel();

    public int getLineHeight();
    public void setLineHeight(int i);
    public void resize();
    public void refresh();

}
