package sumo.app;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Placeholder for the display-mode dialog's 300x87 banner, whose art is missing: a blank black panel.
 */
public class demoplayerlogo extends JPanel {
	public demoplayerlogo() {
		setBackground(Color.black);
	}
}
