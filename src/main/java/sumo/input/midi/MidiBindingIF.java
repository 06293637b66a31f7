package sumo.input.midi;

import sumo.math.vec2i;

/**
 * Ties one MIDI controller number (getKey) to a value and to a cell of the map grid.
 */
public interface MidiBindingIF {

 /**
  * should return the object the midi binding changes
  */
 public Object getObj();
 public int getKey();
 public void setMapPosition(vec2i p);
 public vec2i getMapPosition();
}
