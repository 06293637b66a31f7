/*
 * Opens a window holding a testpanel at a fixed place and size; the later close-operation call
 * replaces the earlier one, so closing disposes the window.
 */
package sumo.gui.live;

import javax.swing.JFrame;

import sumo.gui.Icons;
import sumo.gui.Settings;

public class nodeframe {
	JFrame myFrame = new JFrame();
	testpanel p;
	public nodeframe() {

		myFrame.setBackground(Settings.iconBackground);

		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		p = new testpanel();
		myFrame.add(p);
		myFrame.setBounds(300, 200, 306, 500);
		myFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		myFrame.setVisible(true);
		Icons.init(myFrame.getClass());
		

	}

}
