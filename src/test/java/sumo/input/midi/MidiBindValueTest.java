/*
 * Drives MIDI binding through the settings panel and the Java sound Real Time Sequencer: the first
 * test plays control changes into a bound tweener value, the second reopens the settings and
 * checks that devices chosen before are closed. Both create the project if none exists and go
 * through its one MidiController.
 */
package sumo.input.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiDeviceReceiver;
import javax.sound.midi.MidiDeviceTransmitter;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JList;

import org.junit.Test;

import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.keyframeable.TweenerDetail;
import sumo.gui.detailMenu.MidiSettings;
import sumo.project.Project;
import caldaTra.Tweener;

public class MidiBindValueTest {

	/**
	 * Depth-first over nested containers; returns the first component of the type, or null.
	 */
	static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			Component f = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
			if (f != null) return f;
		}
		return null;
	}

	@Test
	public void controlChangesPlayedThroughTheChosenInputSetTheValueBoundInItsDetail() throws Exception {
		if (Project.getProject() == null) Project.setProject(new Project());
		MidiSettings settings = new MidiSettings();
		// Here the input list holds only the Real Time Sequencer, device 1 after the output-only Gervill.
		JList in = (JList) find(settings, JList.class);
		for (int i = 0; i < in.getModel().getSize(); i++)
			if (in.getModel().getElementAt(i).toString().contains("Real Time Sequencer")) in.setSelectedIndex(i);
		// Choosing the input in the list gives the controller a transmitter from that device,
		// which leads back to the sequencer that plays the test sequence.
		Sequencer input = (Sequencer) ((MidiDeviceTransmitter) Project.getProject().getMidiController().t).getMidiDevice();

		Tweener value = new Tweener();
		value.setKeyframed(false);
		DetailButton bind = (DetailButton) find(new TweenerDetail(value, null), DetailButton.class);
		// Pressing bind in the tweener's detail makes the next control change bind to this value.
		bind.dispatchEvent(new MouseEvent(bind, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));

		Sequence sequence = new Sequence(Sequence.PPQ, 24);
		Track track = sequence.createTrack();
		// Controller 20 on channel 0 takes 0, 64, 127 and 127 at ticks 0 to 3; the last value
		// decides the result.
		int[] values = { 0, 64, 127, 127 };
		for (int i = 0; i < values.length; i++)
			track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 20, values[i]), i));
		input.setSequence(sequence);
		input.start();
		// Waits up to 300 times 10 ms while the sequence plays, then 100 ms more for the last
		// message to arrive.
		for (int i = 0; i < 300 && input.isRunning(); i++) Thread.sleep(10);
		Thread.sleep(100);
		input.close();

		// 127, the top of the MIDI range, maps to 1.
		assertEquals(1f, value.getValue(), 1e-6);
		assertEquals("bind midi (20)", bind.getTitle());
		assertEquals(20, Project.getProject().getMidiController().getBinding(value).getKey());
	}

	static MidiDevice chooseSequencer(MidiSettings settings) {
		JList in = (JList) find(settings, JList.class);
		for (int i = 0; i < in.getModel().getSize(); i++)
			if (in.getModel().getElementAt(i).toString().contains("Real Time Sequencer")) in.setSelectedIndex(i);
		return ((MidiDeviceTransmitter) Project.getProject().getMidiController().t).getMidiDevice();
	}

	@Test
	public void reopenedSettingsKeepTheControllerAndADeviceChosenAgainClosesTheOneBefore() throws Exception {
		if (Project.getProject() == null) Project.setProject(new Project());
		// Each new MidiSettings picks the sequencer again; the controller must stay the same
		// object and the device from the first pick must be closed.
		MidiDevice before = chooseSequencer(new MidiSettings());
		MidiController midi = Project.getProject().getMidiController();
		MidiDevice now = chooseSequencer(new MidiSettings());
		assertSame(midi, Project.getProject().getMidiController());
		assertFalse(before.isOpen());
		now.close();
		// The sequencer's place in the system device list is the index useControllerOUT takes.
		int sequencer = Arrays.asList(MidiSystem.getMidiDeviceInfo()).indexOf(before.getDeviceInfo());
		midi.useControllerOUT(sequencer);
		MidiDevice out = ((MidiDeviceReceiver) midi.recout).getMidiDevice();
		// Choosing the same output a second time must close the device of the first choice.
		midi.useControllerOUT(sequencer);
		assertFalse(out.isOpen());
		((MidiDeviceReceiver) midi.recout).getMidiDevice().close();
	}
}
