/*
 * Sets the system look and feel, installs a new Project as current and constructs guitest, showing
 * any exception in exceptionDialog.
 */
package sumo.app;

import javax.swing.UIManager;

import sumo.gui.dialogs.exceptionDialog;
import sumo.project.Project;

public class main {
	public static guitest gui;

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			Project.setProject(new Project());
			gui = new guitest();
		} catch (Exception e) {
			new exceptionDialog(e);
		}
	}
}
