/*
 * Links one MIDI controller number to a KeyframedFloat in both directions. Incoming values from 0
 * to 127 are scaled to 0 to 1 and stored in the float. Key changes on the float are sent out as
 * control-change messages on channel 0 through the controller's output receiver.
 */
package sumo.input.midi;

import javax.sound.midi.ShortMessage;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedFloat;
import sumo.math.vec2i;
import sumo.project.Project;

public class MidiFloatBinding implements MidiBindingIF {

  int which=-1;
  KeyframedFloat fl;
  /**
   * This sentinel is outside 0 to 1, so the first real value always differs from it.
   */
  private float lastValue=-1110;
  private float v=-1110;
  boolean ignoreEvent = false;
  vec2i mapPos= new vec2i();

  public MidiFloatBinding( int id, KeyframedFloat f ) {

    fl=f;
    which= id;
    Project.getProject().getMidiController().addMidiListener(new MidiListener(){

      public void signalReceived(int w, int value) {
      // Set on every message and cleared only in keysChanged, so a change made here is not echoed
      // back out.
      ignoreEvent=true;

      v=value/127.0f;

      if (which==w) {

      if (fl.getValue()!=v) {
        fl.setValue(v);

      }
    }

      }
       });

    fl.addKeysChangedListener(new KeyFramesChangedListener() {
    public void keysChanged(KeyFramedIF keyframed) {

      if (fl.getValue()!=lastValue && !ignoreEvent) {

        try {

          ShortMessage onMessage = new ShortMessage();

          // Scales back to 0 to 127 by truncation: 0.5 gives 63.
          onMessage.setMessage(ShortMessage.CONTROL_CHANGE, 0, which ,(int)( fl.getValue()*127.0f  ));

            if (Project.getProject().getMidiController().recout!=null)
             Project.getProject().getMidiController().recout.send(onMessage, -1);
            lastValue=fl.getValue();
          } catch(Exception e) {
             e.printStackTrace();

          }
        }
        ignoreEvent=false;




      }
    });


   }

  public int getKey() {
    return  which;
  }

  public Object getObj() {
    return fl;
  }

  public vec2i getMapPosition() {
    return mapPos;
  }

  public void setMapPosition(vec2i pos) {
    this.mapPos=pos;
  }
 }
