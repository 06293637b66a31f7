package sumo.gui.detailMenu;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.DetailButton;
import sumo.input.midi.MidiController;
import sumo.input.midi.MidiListener;
import sumo.input.midi.MidiMapGUI;
import sumo.project.Project;

public class MidiSettings extends DetailEmpty implements DetailIF {

	JList list;
	JList list_out;
	JLabel ltest;
	MidiMapGUI midigui;
	MidiController midi;
	
	public void dispose() {
	}

	/**
	 * Creates a MidiController and registers it with the project when the project has none yet,
	 * else reuses the project's one with its bindings and devices. The map and the clear button work
	 * on that instance.
	 */
	public MidiSettings() {
		// posy is the next free y. Each element adds its height, so setHeight gets the total:
		// 40+20+90+20+90+20+25+290 = 595.
		int posy = 40;
		midi = Project.getProject().getMidiController();
		if (midi == null) {
			midi = new MidiController();
			Project.getProject().setMidiController(midi);
		}
		// The flag picks the input (true) or output (false) list. Each entry starts with the index
		// of its device, which is passed to useControllerIN/OUT.
		ArrayList<String> controllers_in = MidiController.getAvailableControllers(true);
		ArrayList<String> controllers_out = MidiController.getAvailableControllers(false);
		
		midi.addMidiListener(new MidiListener() {
			@Override
			public void signalReceived(int which, int value) {
			}
		});
		
		setTitle(this, "midi settings ", true);
		JLabel l1 = new JLabel("input:");
		l1.setBounds(10, posy, 290, 20);
	
		add(l1);
		posy+=20;
		list = new JList(controllers_in.toArray()); // data has type Object[]
		list.setVisibleRowCount(3);
		JScrollPane js =new JScrollPane(list);
		js.setBounds(10, posy, 290, 90);
		posy += 90;
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Runs on every selection change, including while the selection is still
				// adjusting.
				midi.useControllerIN(Integer.parseInt(list.getSelectedValue().toString().split(" ")[0]));
			}
		});
		add(js);
		
		JLabel l2 = new JLabel("output:");
		l2.setBounds(10, posy, 290, 20);
		add(l2);
		posy+=20;
		
		list_out = new JList(controllers_out.toArray()); // data has type Object[]
		list_out.setVisibleRowCount(3);
		JScrollPane jsout =new JScrollPane(list_out);
		jsout.setBounds(10, posy, 290, 90);
		posy += 90;
		list_out.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				midi.useControllerOUT(Integer.parseInt(list_out.getSelectedValue().toString().split(" ")[0]));
			}
		});
		add(jsout);
		
		ltest = new JLabel("test... ");
		ltest.setBounds(10, posy, 290, 20);
		posy += 20;
		add(ltest);
		
		DetailButton btClear = new DetailButton(Icons.ICON_NONE, "clear");
		btClear.setBounds(10, posy, 70, 18);
		// The button is 18 high but posy moves 25, leaving a 7 px gap above the map.
		posy += 25;
		add(btClear);
		
		midigui = new MidiMapGUI(midi);
		midigui.setBounds(10, posy, 290, 290);
		posy += 290;
		add(midigui);
		
		setHeight(posy);
		
		btClear.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				midi.clearBindings();
				midigui.repaint();
			}
		});
	}
}
