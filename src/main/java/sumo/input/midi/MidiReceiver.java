package sumo.input.midi;

import java.io.PrintStream;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * Receives the messages of the opened input device. Control changes go to the controller's
 * listeners (controller number, value) and are echoed to the print stream.
 */
public class MidiReceiver implements Receiver {

  PrintStream out;
  MidiController controller;

  public MidiReceiver(PrintStream out, MidiController controller) {
    this.out = out;
    this.controller = controller;
  }

  public void send(MidiMessage message, long timeStamp) {
    if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.CONTROL_CHANGE) {
      ShortMessage sm = (ShortMessage) message;
      out.println("midi control " + sm.getData1() + ": " + sm.getData2());
      controller.addMidiEvent(sm.getData1(), sm.getData2());
    }
  }

  public void close() {
  }
}
