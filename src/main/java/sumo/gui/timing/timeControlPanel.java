/*
 * Shows the project timer's time in one of three formats and offers buttons that reset it, step it
 * one unit back or forward, play or pause it, and upload a screenshot of the main window. Each
 * button has its own mouse-press handler that changes the timer from Project.getProject(), then
 * repaints the scene panel's timings and this panel. A press on the panel itself cycles the
 * format, and paint reads the timer again each time it builds the text.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.project.Project;
import sumo.util.Files;

public class timeControlPanel extends JPanel 
{

 int DISPLAY_MINUTES = 1;
 int DISPLAY_SECONDS = 0;
 int DISPLAY_FRAMES = 2;
 
 int displayMode = DISPLAY_SECONDS;

 int buttony = 10;
 
 String stime ="";

 /**
  * Kept as a field so the play handler can swap its icon between play and pause.
  */
 Button but_play;
 private ScenePanel scenePanel;

public timeControlPanel(ScenePanel s) 
{
 
  scenePanel = s;

  addMouseListener(new MouseListener() {

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

   public void mouseReleased(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {
   // Presses step 0, 1, 2 (seconds, minutes, frames) and wrap back to 0.
   displayMode++;
   if (displayMode>2) displayMode=0; 
    repaint();
   }  
  
  });
  
  
  setBounds(10,-5, 200, 30);

  setBackground(Settings.lineTitleBackground);
  // With no layout manager, each button's place comes only from setPosition.
  setLayout(null);

  // Buttons sit 20 pixels apart from x=10: reset 10, rewind 30, play 50, forward 70.
  int buttonsX=10;
  
  Icons.init(getClass());
  Button but_reset = new Button(Icons.ICON_TIME_RESET,"reset");  add(but_reset);
  but_reset.setPosition(buttonsX, buttony);
  buttonsX+=20;

  Button but_rew = new Button(Icons.ICON_TIME_REWIND,"rewind");  add(but_rew);
  but_rew.setPosition(buttonsX, buttony);
  buttonsX+=20;

  
 but_play= new Button(Icons.ICON_TIME_PLAY, "play");  add(but_play);
 but_play.setPosition(buttonsX, buttony);
 buttonsX+=20;

  
 Button but_ffw= new Button(Icons.ICON_TIME_FORWARD, "forward"); add(but_ffw);
  but_ffw.setPosition(buttonsX, buttony);
  buttonsX+=20;

 
 Button but_screenshot= new Button(Icons.ICON_SCREENSHOT, "screenshot"); add(but_screenshot);
 but_screenshot.setPosition(300, buttony);
 buttonsX+=20;
 but_screenshot.addMouseListener(new MouseListener()
 {
 public void mouseClicked(MouseEvent e) {}
 public void mouseEntered(MouseEvent e) {}
 public void mouseExited(MouseEvent e) {}
 public void mouseReleased(MouseEvent e) {}



 public void mousePressed(MouseEvent e) 
 {
  Rectangle rectangle = new Rectangle (main.gui.getBounds());
  // The file is named by the current milliseconds, so each press writes a new file in the temp
  // directory.
  String fn=System.getProperty("java.io.tmpdir") + "/" + System.currentTimeMillis() + ".png";
  guitest.screenshot(fn, rectangle);
  Files.uploadScreenshot(fn);
  Project.setStatus("screenshot of window uploaded... (screenshots.example/gallery/)");
 }
 });

  
 
  but_reset.addMouseListener(new MouseListener() {

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

   public void mouseReleased(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {
   Project.getProject().getTimer().setTime(0.0f);
   scenePanel.repaintTimings();
    repaint();
   }

  });

  
  but_ffw.addMouseListener(new MouseListener() {

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

   public void mouseReleased(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {
   // Steps one unit from the project time, not the timer's own time, and writes the result into
   // the timer.
   Project.getProject().getTimer().setTime(Project.getProject().getTime()+1.0f);
   scenePanel.repaintTimings();
    repaint();
   }

  });
  
  
  but_rew.addMouseListener(new MouseListener() {

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

   public void mouseReleased(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {
   // Same as forward but one unit back; no lower bound is applied here.
   Project.getProject().getTimer().setTime(Project.getProject().getTime()-1.0f);
   scenePanel.repaintTimings();
   repaint();
   }

  });

  
  but_play.addMouseListener(new MouseListener() {

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}

   public void mouseReleased(MouseEvent e) {}

   public void mousePressed(MouseEvent e) {
    // The icon always shows the action the next press will take.
    if (Project.getProject().getTimer().isPlaying())
    {
     Project.getProject().getTimer().pause();
     // On pause the timer's time is copied into the project, so code that reads the project time
     // sees where playback stopped.
     Project.getProject().setTime(Project.getProject().getTimer().getTime());
     but_play.setIcon(Icons.ICON_TIME_PLAY);
     scenePanel.repaintTimings();
    }
    else
    { 
     Project.getProject().getTimer().play();
     but_play.setIcon(Icons.ICON_TIME_PAUSE);
     scenePanel.repaintTimings();
    }
    repaint();
   }

  });
 
  
  
 
 }

guiStopWatch watch = null;
 /**
  * Milliseconds when paint last began.
  */
 public long lastpaint=0;
@Override
public void paint(Graphics g) {

lastpaint=System.currentTimeMillis();
 
 if (guiDebugData.debug) watch= new guiStopWatch(guiDebugData.STOP_TIMECONTROLPANEL);
 
 
  Graphics2D gd=(Graphics2D)g;

  g.setColor(Settings.borderColor);
  g.fillRect(0, 0, getWidth(), getHeight());

  g.setFont(Settings.verybigfont);
  g.setColor(Settings.pluginTitleColor);

  // Seconds mode rounds to two decimals: 3.14159 becomes round(314.159)=314, then 3.14.
  if (displayMode==DISPLAY_SECONDS)
   stime = String.valueOf(
   Math.round(Project.getProject().getTimer().getTime() * 100.0f)/100.0f)+"";

   else if (displayMode==DISPLAY_MINUTES)
   {
    // Minutes mode splits the time: 125.5 gives minutes 2, seconds 125-120=5, remainder 0.5, ms
    // 50, shown as 2:5.50 with no zero padding.
    int minutes = (int)(Project.getProject().getTimer().getTime()/ 60.0f);
    int seconds = (int)Project.getProject().getTimer().getTime() - minutes*60;
    float mss= Project.getProject().getTimer().getTime() - 
    	(seconds )-  (minutes*60);
    int ms = (int)(mss*100);
	  stime=""+minutes+":"+seconds+"."+ms;
   }

   else if (displayMode==DISPLAY_FRAMES)
   {
     // Frames mode uses the project time and rounds up: at 4 FPS the step is 0.25, so 1.1 gives
     // 4.4 and shows 5.
     float step =1.0f/Project.getProject().getFPS();
	   int frame=(int)Math.ceil(Project.getProject().getTime()/step);
	   stime=String.valueOf(frame);
   }
 
    
  g.drawString(stime, 100, buttony+14); 

  // Children are painted after the fill and the text, so the buttons stay on top.
  paintComponents(g);
  
 
  // debug GUI
 if (Project.getProject().debugGUI) {
  gd.setFont(Settings.smallfont);
  gd.setColor(Color.blue);
  gd.drawString(this.getClass().getName(),10,15);
 }
  if (guiDebugData.debug) watch.stop();
  
 }


}
