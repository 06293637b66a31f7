/*
 * Draws a small square icon button as a JPanel whose look depends on hover, press and an active
 * flag. Its mouse listener records hover and press, switches to a hand cursor while the pointer is
 * over it, and repaints on each change. paint layers the colour fills and then draws the icon
 * through Icons. The icon is kept as an index into the Icons registry.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;

public class Button extends JPanel{
    
    private boolean mouseOver = false;
    private boolean mousePressed = false;
    /**
     * Index into the Icons registry. Icons.ICON_QUESTION is read when the object is created, so a
     * button made before Icons.init keeps -1, which drawIcon paints as nothing until setIcon is
     * called.
     */
    int icon = Icons.ICON_QUESTION;

    Color bgColor = Settings.lineBackground;
    
    public void setBgColor(Color c){
        bgColor = c;
    }
    
    private String tooltiptext;
    
    /**
     * The tooltip is stored before init runs because init applies it; the no-argument constructor
     * leaves it null.
     */
    public Button(int i,String tooltip)
    {
        tooltiptext=tooltip;
        icon = i;
        init();        
    }
    
    public Button()
    {
        init();        
    }

    void init(){
        setToolTipText(tooltiptext);
        // Gives a 15 by 15 size at the origin, which setPosition keeps when the button is moved.
        setBounds(new Rectangle(15,15));
        addMouseListener(new MouseListener(){

            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                mouseOver = true;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                mouseOver = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // The pressed shade is painted only while the pointer is also over the button.
                mousePressed = true;
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mousePressed = false;
                repaint();
            }});
        
    }
    
    public void setIcon(int i){
        icon = i;
        repaint();
    }

    guiStopWatch watch = null;
    
    public boolean isActive = false;;
    /**
     * Fills the background, then the active highlight if set, then a hover shade (a darker variant
     * while pressed), and finally draws the icon at the top-left corner on top of all of them.
     */
    public void paint(Graphics g){
        
        // Painting is timed only when debugging is switched on; otherwise no stopwatch is created.
        if (guiDebugData.debug){
            watch = new guiStopWatch(guiDebugData.STOP_BUTTON);
        }
        

        Graphics2D gd = (Graphics2D)g;
        
        gd.setColor(bgColor);
        gd.fillRect(0,0,getWidth(),getHeight());

        if (isActive){
            gd.setColor(Settings.mainColor1);
            gd.fillRect(0,0,getWidth(),getHeight());
        }
        
        if (mouseOver){
            if (mousePressed){
                gd.setColor(Settings.mainColor1a);
            }else{
                gd.setColor(Settings.mainColor1);
            }
            gd.fillRect(0,0,getWidth(),getHeight());

            Icons.drawIcon(g, icon,0,0);
        }else{
            Icons.drawIcon(g, icon,0,0);
        }
        
        if (guiDebugData.debug){
            watch.stop();
        }
    }
    
    /**
     * Moves the button and leaves its current width and height unchanged.
     */
    public void setPosition(int x, int y){
        setBounds(x,y,getWidth(),getHeight());
    }
}
