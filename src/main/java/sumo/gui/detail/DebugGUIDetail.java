/*
 * Table view of guiDebugData timings, with a checkbox-style button that toggles
 * guiDebugData.debug. Model and table are static, so refresh, which guiDebugData.reset calls,
 * updates the most recently built instance. Before any instance exists, refresh does nothing.
 */
package sumo.gui.detail;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import sumo.gui.Icons;
import sumo.gui.debug.guiDebugData;
import sumo.gui.detail.Elements.DetailButton;

public class DebugGUIDetail extends DetailEmpty implements DetailIF{
	DetailButton dodebug;
	String[] columnNames = {"wat","time","#calls", "%"};
	Object[][] data = {{"", "", ""}};

	public void dispose() {}
	static DefaultTableModel model;
	static JTable table;
	public DebugGUIDetail(){

		setTitle(this, "gui debug: ");
		dodebug = new DetailButton(!guiDebugData.debug?Icons.ICON_BOX:Icons.ICON_BOX_CHECK, "debug");
		dodebug.setBounds(10,40,150,17);
		add(dodebug);

		//table debug
		model = new DefaultTableModel(data, columnNames);
		table = new JTable(model);
		table.getColumn("wat").setPreferredWidth(100);
		table.getColumn("time").setPreferredWidth(30);
		table.getColumn("#calls").setPreferredWidth(30);
		table.getColumn("%").setPreferredWidth(50);

		table.setPreferredScrollableViewportSize(new Dimension(200, 200));
		table.setBounds(10, 70, 300, 250);

		// Adds one row per timing slot, each inserted ahead of the initial blank row from data.
		// That blank row ends up last, and refresh never updates it.
		for (int i=0;i<guiDebugData.data.length;i++) {
			model.insertRow(i, new String[]{"", ""});
			model.setValueAt(guiDebugData.title[i], i, 0);
		}
		refresh();
		add(table);

		dodebug.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mouseReleased(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {
				guiDebugData.debug = !guiDebugData.debug;
				dodebug.setIcon(!guiDebugData.debug?Icons.ICON_BOX:Icons.ICON_BOX_CHECK);
			}

		});

	}

	public static void refresh() {
		if (model == null) return;
		for (int r=0;r<guiDebugData.data.length;r++) {
			model.setValueAt(guiDebugData.data[r] + " ms", r, 1);
			model.setValueAt(guiDebugData.dataNum[r], r, 2);
			// Shows average milliseconds per call: 30 ms over 4 calls gives "7.5". A slot with no
			// calls shows NaN, because float 0/0 is NaN.
			model.setValueAt(((float)guiDebugData.data[r]/(float)guiDebugData.dataNum[r]) + "", r, 3);
		}
	}

}
