package sumo.input.midi;

import caldaTra.Tweener;
import sumo.math.vec2i;
import sumo.project.Project;

/**
 * Binds a Tweener to the next controller that moves ("bind midi" in a value's detail): that
 * controller's values then set the Tweener at the project's time, 0..127 to 0..1. learned hears the
 * controller number once it is bound.
 */
public class MidiTweenerBinding implements MidiBindingIF {

  int which=-1;
  Tweener tw;
  vec2i mapPos= new vec2i();

  public MidiTweenerBinding( Tweener t, final MidiListener learned ) {

    tw=t;
    final MidiController midi= Project.getProject().getMidiController();
    midi.addMidiListener(new MidiListener(){

      public void signalReceived(int w, int value) {
        if (which==-1) {
          which=w;
          midi.addBinding(MidiTweenerBinding.this);
          learned.signalReceived(w, value);
        }
        if (which==w)
          tw.set(Project.getProject().getTime(), value/127.0f);
      }
    });
  }

  public int getKey() {
    return which;
  }

  public Object getObj() {
    return tw;
  }

  public vec2i getMapPosition() {
    return mapPos;
  }

  public void setMapPosition(vec2i pos) {
    this.mapPos=pos;
  }
}
