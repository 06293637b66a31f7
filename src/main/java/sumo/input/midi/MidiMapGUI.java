/*
 * Draws a 12 by 12 grid in which a click selects the active cell, and any MIDI signal then places
 * the binding for that controller number on the active cell. A controller number with no binding
 * yet gets a new MidiFloatBinding on a fresh KeyframedFloat. Cells are filled when active and
 * outlined with a knob icon when a binding sits there.
 */
package sumo.input.midi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.keyframing.KeyframedFloat;
import sumo.math.vec2i;

public class MidiMapGUI extends JPanel {

  /**
   * Skips signals that arrive while one is already being handled.
   */
  boolean blocked=false;
  
  int boxSize;

  int gridWidth=12;
  int gridHeight=12;

  vec2i active = new vec2i();
  MidiController midi;

public MidiMapGUI(MidiController midi2) {
  this.midi=midi2;
  midi.bindings = midi2.bindings;

	addMouseListener(new MouseListener()
	{
	public void mouseClicked(MouseEvent e) {
	}


	public void mouseEntered(MouseEvent e) {
	}


	public void mouseExited(MouseEvent e) {
	}


	public void mouseReleased(MouseEvent e) {
	}


	public void mousePressed(MouseEvent e) {
	 // Uses the boxSize from the last paint: with a width of 240, boxSize is 20, so a press at
	 // (45,70) selects cell (2,3).
	 active.set(e.getX()/boxSize,e.getY()/boxSize);
	 repaint();
	}
});


midi2.addMidiListener(new MidiListener() {


  public void signalReceived(int which, int value) {

  if (!blocked) {
    blocked=true;

  setBindingToActivePos(which);

  repaint();
  blocked=false;
  }
 }
});

	}

  

  // bindung der midi events in bindings array
  protected void setBindingToActivePos( int which ) {

    boolean found=false;
    for (MidiBindingIF binding : midi.bindings) {

      // Every binding with that key is moved, not only the first.
      if (binding.getKey() == which ) {

        binding.setMapPosition(new vec2i( active.getX(), active.getY() ));

        found = true;
      }
    }

    if (!found)    {
      MidiFloatBinding mfb = new MidiFloatBinding(which, new KeyframedFloat());
      mfb.setMapPosition(new vec2i( active.getX(), active.getY() ));
      midi.bindings.add(mfb);

    }

  }

  public void paint(Graphics g) {
   g.setColor(Color.white);
   g.fillRect(0,0,getWidth(),getHeight());

   // Boxes are square and are sized from the width only.
   boxSize=getWidth()/gridWidth;
  
	 for (int x=0; x< gridWidth; x++)
	 for (int y=0; y< gridHeight; y++)
	 {		
   MidiBindingIF bi = getBindingAtPos(new vec2i(x, y));
	 g.setColor(Settings.lineBackground);
   g.drawRect(x*boxSize, y*boxSize, boxSize, boxSize );
	 if (active.getX() == x && active.getY() == y) {
		 g.setColor(Settings.mainColor1);
		g.fillRect(x*boxSize+1, y*boxSize+1, boxSize-1, boxSize-1 );
	 }

   if (bi != null) {
     g.setColor(Settings.mainColor1);
   g.drawRect(x*boxSize+1, y*boxSize+1, boxSize-2, boxSize-2 );
   g.setFont(Settings.smallfont);
   		g.setColor(Color.black);

     if (bi instanceof MidiFloatBinding)
     Icons.drawIcon(g,Icons.ICON_MIDI_KNOB,x*boxSize + (boxSize -16)/2, y*boxSize + (boxSize -16)/2);

     else
     Icons.drawIcon(g,Icons.ICON_MIDI_KNOB,x*boxSize + (boxSize -16)/2, y*boxSize + (boxSize -16)/2);


   }
	 
	 }
 
System.out.println( midi.bindings.size() +" midi midi.bindings...");
   
	}

  // returns midi binding at position pos
  private MidiBindingIF getBindingAtPos(vec2i pos) {

    for (MidiBindingIF binding : midi.bindings) {
      // The first binding found at the position is returned when several share it.
      if (binding.getMapPosition().getX() == pos.getX()  &&
          binding.getMapPosition().getY() == pos.getY() )
        return binding;
    }
    return null;

  }

}
