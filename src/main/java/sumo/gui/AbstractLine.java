/*
 * Represents one row in the plugin panel's line tree, pairing a plugin with a BasicLine that
 * supplies its Swing component and minimize button. Each line can hold child lines. addToComponent
 * places a line and, unless it is collapsed, its children recursively, stacking them downward by
 * their heights. Pressing the minimize button flips the collapsed flag, asks the owning
 * PluginPanel to rebuild, and copies the flag back into the plugin. The plugin is therefore where
 * the collapsed state lives between rebuilds.
 */
package sumo.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.lines.BasicLine;
import sumo.gui.lines.LineIF;
import sumo.plugin.PluginIF;
import sumo.project.Project;

public class AbstractLine {
    /**
     * Supplies the initial collapsed state, the subtitle used by getTitle, and the rendering done
     * in renderGL; it must be non-null when the constructor runs.
     */
    public PluginIF plugin;
    public LineIF drawableLine;

    /**
     * Copied from the plugin in the constructor and written back to it in rebuildPluginPanel, but
     * only in GUI mode.
     */
    boolean isMinimized = false;
    /**
     * Nesting depth recorded by the last addToComponent call: a row passed level n lays out its
     * children at n+1.
     */
    int level = 0;

    public ArrayList<AbstractLine> childs;
        
    private boolean hasMouseMarkListeners = false;
    boolean showChilds = false;
    /**
     * Holds one of the TYPE_ constants; only TYPE_PLUGIN_TITLE changes what getTitle returns.
     */
    private int type;
    private String title = "";
    
    public static final int TYPE_BASIC = 0;
    public static final int TYPE_PLUGIN_TITLE = 1;
    public static final int TYPE_PLUGIN_SUBTITLE = 2;    
    public PluginPanel pluginPanel;    
    
    public AbstractLine(final PluginPanel pluginPanel,PluginIF plug,
            int type, String title, guiLineTypeIF vc){
        
        this.title = title;
        this.pluginPanel = pluginPanel;
        
        this.type = type;
        this.plugin = plug;
            
        childs = new ArrayList<AbstractLine>();
                
        isMinimized = plug.isMinimized();        
        drawableLine = new BasicLine(this);
        drawableLine.setValueControler(vc);
        
        // A keyframe panel is attached only when a value controller is given, so pluginPanel may
        // be null only in that case.
        if (vc!=null){
            drawableLine.setKeyFramePanel(vc.getKeyFramePanel(pluginPanel.getScenePanel()));
        }
        
        // toggles the collapsed state of this line and its children
        drawableLine.getButtonMinimize().addMouseListener(new MouseListener(){
            @Override
            public void mouseClicked(MouseEvent e) {
            }
            @Override
            public void mouseEntered(MouseEvent e) {
            }
            @Override
            public void mouseExited(MouseEvent e) {
            }
            @Override
            public void mouseReleased(MouseEvent e) {
            }
            @Override
            public void mousePressed(MouseEvent e) {
                // The order matters: the flag is flipped before the rebuild so the plugin receives
                // the new state, and the icon is refreshed afterwards to match it.
                isMinimized = !isMinimized;
                rebuildPluginPanel();
                refreshMinimizedButton();
            }});

        // Shows the state that was just copied from the plugin before any click happens.
        refreshMinimizedButton();
    }

    /**
     * Shows a closed folder while collapsed and an open one otherwise, and does nothing if the
     * line has no minimize button.
     */
    private void refreshMinimizedButton() {
        if (drawableLine!=null && drawableLine.getButtonMinimize()!=null){
            if (isMinimized){
                drawableLine.getButtonMinimize().setIcon(Icons.ICON_FOLDER_CLOSE);    
            }else{
                drawableLine.getButtonMinimize().setIcon(Icons.ICON_FOLDER_OPEN);
            }
            drawableLine.getButtonMinimize().repaint();
        }        
    }
       
    public void renderGL(){
        plugin.render();
    }

    /**
     * Outside GUI mode this returns early, so neither the panel nor the plugin's minimized flag is
     * updated.
     */
    public void rebuildPluginPanel() {
        Project.getProject();

        if (!Project.guimode)
            return;

        pluginPanel.rebuildPluginComponents();
        plugin.setMinimized(isMinimized);
    }
    
    /**
     * Returns the y coordinate just below the last row placed; for example, at posy 0 with height
     * 17 and two expanded childless children of height 17 each, it returns 51.
     */
    public int addToComponent(PluginPanel pluginPanel,int posy, int level){
        JPanel p = drawableLine.getComponent();
        // Fallback row height in pixels, used when the line supplies no height of its own.
        int height = 17;
        if (drawableLine!=null){
            height = drawableLine.getLineHeight();
        }
        p.setBounds(0,posy,pluginPanel.getWidth(),height);
        posy+= p.getHeight();
        pluginPanel.add(p);
        
        this.level = level;
         
        if (hasChilds()){
            int count = 0;

            // A collapsed line adds none of its descendants, so the returned y grows only by this
            // row's own height.
            if (!isMinimized){
            for (AbstractLine child:childs){
                posy = child.addToComponent(pluginPanel, posy,level+1);
                count ++;
            }
            }
        }
        
        return posy;    
    }
        
    public boolean hasChilds(){
        if (childs.size()>0)
            return true;
        return false;
    }
    
    public int getLevel(){
        return level;
    }

    /**
     * For a plugin title row, the plugin's subtitle is appended: title "A" with subtitle "b" gives
     * "A: b"; every other type returns the bare title.
     */
    public String getTitle(){
         if (type == TYPE_PLUGIN_TITLE  && plugin!=null && plugin.getSubTitle()!=null)
             return title+": "+plugin.getSubTitle();
         return title;
    }
    
    public int getType() {
        return type;
    }

    public boolean getHasMouseMarkListeners() {
        return hasMouseMarkListeners;
    }

    /**
     * Only stores the flag; this class never reads it itself.
     */
    public void setHasMouseMarkListeners(boolean b) {
        hasMouseMarkListeners = b;
    }
        
}
