/*
 * Holds the list of MIDI bindings, lists the system's MIDI devices, and connects one input and one
 * output device at a time. Input from the chosen device goes to a MidiReceiver that is given this
 * controller, and addMidiEvent passes each controller number and value to every registered
 * listener. Bindings in this package send values out through recout directly. Choosing a new input
 * or output device closes the one chosen before.
 */
package sumo.input.midi;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiDeviceReceiver;
import javax.sound.midi.MidiDeviceTransmitter;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

import sumo.gui.dialogs.exceptionDialog;

public class MidiController {

  /**
   * Copy-on-write, so a loop over it keeps working when a binding is added during the loop.
   */
  CopyOnWriteArrayList<MidiBindingIF> bindings = new CopyOnWriteArrayList<MidiBindingIF>();

  private ArrayList<MidiListener> midiListener = new ArrayList<MidiListener>();

  /**
   * Receiver of the chosen output device; null until useControllerOUT succeeds.
   */
  Receiver recout;
  MidiReceiver r;
  Transmitter t;

  public void addBinding(MidiBindingIF b) {
    bindings.add(b);
  }

  public MidiBindingIF getBinding(Object o) {

    for (MidiBindingIF binding : bindings) {
      // Matches by identity, not equals, and returns the first match or null.
      if (binding.getObj() == o)
        return binding;
    }
    return null;
  }

  public static ArrayList<String> getAvailableControllers(boolean input) {

    ArrayList<String> controllers = new ArrayList<String>();

    // All three flags are fixed at true, so only the verbose branch runs and only the input
    // argument picks the direction.
    boolean bForInput = true;
    boolean bForOutput = true;
    boolean bVerbose = true;

    // create array of available info objects
    MidiDevice.Info[] aInfos = MidiSystem.getMidiDeviceInfo();

    // walk through list, and output available devices
    for (int i = 0; i < aInfos.length; i++) {
      try {
        MidiDevice device = MidiSystem.getMidiDevice(aInfos[i]);

        boolean bAllowsInput = (device.getMaxTransmitters() != 0);
        boolean bAllowsOutput = (device.getMaxReceivers() != 0);

        if ((bAllowsInput && bForInput) || (bAllowsOutput && bForOutput)) {
          if (bVerbose) {
            // The leading number is the device's position in MidiSystem.getMidiDeviceInfo(), which
            // is the index that useControllerIN/OUT expect. It can differ from the entry's place
            // in this list, because devices of the other direction are skipped.
            if ((input && bAllowsInput) || (!input && bAllowsOutput))
            controllers.add("" + i + "  " + // index of device
                    (bAllowsInput ? "IN " : "   ") +
                    (bAllowsOutput ? "OUT " : "    ") +
                    aInfos[i].getName() + ", " +
                    aInfos[i].getVendor() + ", " +
                    aInfos[i].getDescription());
          }
          else {
            System.out.println("" + i + "  " + aInfos[i].getName());
          }
        }
      }
      catch (MidiUnavailableException e) {
      }
    }
    // This entry appears only when the system reports no devices at all, not when the direction
    // filter leaves the list empty.
    if (aInfos.length == 0) {
      controllers.add("No devices available");
    }

    return controllers;
  }

public static MidiDevice.Info getMidiDeviceInfo(int index) {

    MidiDevice.Info[] aInfos = MidiSystem.getMidiDeviceInfo();

    // Any index out of range, including a negative one, gives null.
    if (index >= 0 && index < aInfos.length)
      return aInfos[index];

    return null;
  }

  public void addMidiListener(MidiListener cl) {
    // Duplicates by equals are ignored, so each listener is called once per event.
    if (midiListener.contains(cl))
      return;
    midiListener.add(cl);
  }

  protected void addMidiEvent(int which, int value) {

    for (int x = 0; x < midiListener.size(); x++) {
      MidiListener l = midiListener.get(x);
      l.signalReceived(which, value);
    }
  }

  public void removeMidiListener(MidiListener ml) {
    midiListener.remove(ml);
  }

  public void useControllerIN(int selectedIndex) {


    try {
      MidiDevice inputDevice= null;
      // The device chosen before is closed with its transmitter, so it sends nothing more.
      if (t != null) ((MidiDeviceTransmitter) t).getMidiDevice().close();

      MidiDevice.Info info = getMidiDeviceInfo(selectedIndex);
      inputDevice = MidiSystem.getMidiDevice(info);
      // The device must be open before its transmitter is taken and wired to the new receiver.
      inputDevice.open();

      r = new MidiReceiver(System.out, this);

      // create a new transmitter
      t = inputDevice.getTransmitter();
      t.setReceiver(r);

    }
    catch (MidiUnavailableException e) {
      System.out.println("midi unavailable exception...");

    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  public void useControllerOUT(int selectedIndex)
  {


    try {


      MidiDevice outputDevice= null;
      // Closes the device behind the previous output receiver before the new one is opened.
      if (recout != null) ((MidiDeviceReceiver) recout).getMidiDevice().close();
      // create midi out
      MidiDevice.Info outputInfo = getMidiDeviceInfo(selectedIndex);
      outputDevice = MidiSystem.getMidiDevice(outputInfo);
      outputDevice.open();
      recout= outputDevice.getReceiver();


    }
    catch (MidiUnavailableException e) {
      // Errors here are shown in a dialog rather than only printed.
      new exceptionDialog(e);

    } catch (Exception e) {
      e.printStackTrace();
      new exceptionDialog(e);
    }
  }



  public void clearBindings() {
    bindings.clear();
  }
}
