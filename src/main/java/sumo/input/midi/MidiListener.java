/*
 * Callback that receives a controller number and its raw value.
 */
package sumo.input.midi;

public interface MidiListener {
  public void signalReceived(int which, int value);
}
