/*
 * An empty JPanel subclass that adds no behavior.
 */
package sumo.gui;

import javax.swing.JPanel;

public class resources extends JPanel{
	public resources(){
		
	}
}
