/*
 * Shows the project's name, length and timing source as three buttons. A mouse press on a button
 * edits that value, writes the result to the singleton Project and rebuilds the button's title.
 * The title strings are always read fresh from Project through the private helpers. After an edit,
 * the buttons therefore show what the project actually holds, even when a dialog is cancelled or a
 * timer switch is skipped.
 */
package sumo.gui.detailMenu;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.dialogs.IntDialog;
import sumo.gui.dialogs.StringDialog;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.FMODFile;
import sumo.timing.timerFMOD;
import sumo.timing.timerGUI;

/* show project settings
 * 
 */
public class ProjectDetail extends DetailEmpty implements DetailIF {

	/**
	 * These buttons are kept as fields so the mouse handlers can retitle them after an edit.
	 */
	DetailButton prjName;
	DetailButton prjLength;
	DetailButton prjTimer;

	@Override
	public void dispose() {
	}

	private String getProjectButtonName() {
		return "name: " + Project.getProject().getProjectName();
	}

	public ProjectDetail() {
		setTitle(this, "settings project", true);

		
		prjName = new DetailButton(Icons.ICON_QUESTION,getProjectButtonName());
		prjName.setBounds(10, 60, 290, 17);
		add(prjName);

		prjLength = new DetailButton(Icons.ICON_QUESTION, getProjectLengthString());
		prjLength.setBounds(10, 90, 290, 17);
		add(prjLength);
		
		prjTimer = new DetailButton(Icons.ICON_QUESTION, getProjectTimerString());
		prjTimer.setBounds(10, 120, 290, 17);
		add(prjTimer);
		
		// Only mousePressed acts; the other listener methods are empty, so a press triggers the
		// change without waiting for a full click.
		prjTimer.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {
				// toggle between the GUI timer and an FMOD timer on the first audio file
				if(Project.getProject().getTimer() instanceof timerGUI) {
					// Collects the FMOD audio resources; only the first one in the list drives the
					// new timer.
					ArrayList<resourceIF> mp3s = Project.getProject().getResourceManager().getResources(FMODFile.class);
					
					// With no FMOD resource the GUI timer stays in place, and the title refresh
					// below shows it unchanged.
					if(mp3s.size() > 0) {
						timerFMOD timer = new timerFMOD();
						timer.setMP3((FMODFile)mp3s.get(0));
						Project.getProject().setTimer(timer);
					}
					
				} else {
					// Any timer that is not a timerGUI is replaced by a new timerGUI, so repeated
					// presses alternate between the two kinds when an FMOD resource exists.
					Project.getProject().setTimer(new timerGUI());
				}
				
				prjTimer.setTitle(getProjectTimerString());
			}

		});
		
		prjLength.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {
				// The current length in seconds is passed to the dialog as its starting value.
				IntDialog id = new IntDialog(main.gui, "enter length in seconds", Project.getProject().getLength());
				// -1 marks that no value was entered, so the length only changes for other
				// results; -1 itself can never be stored here.
				if(id.getValue() != -1) {
					Project.getProject().setLength(id.getValue());
				}
				prjLength.setTitle(getProjectLengthString());
			}

		});
		
		prjName.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {
				StringDialog id = new StringDialog(main.gui, "enter name",Project.getProject().getProjectName());
				// A null value means no name was given, so the project name stays as it was.
				if(id.getValue() != null) {
					Project.getProject().setProjectName(id.getValue());
					
				}
				prjName.setTitle(getProjectButtonName());
			}

		});
	}
	
	/**
	 * Reads the title of the current timer object, so the text follows the toggle above.
	 */
	private String getProjectTimerString() {
		return "timing: " + Project.getProject().getTimer().getTitle();
	}
	
	/**
	 * Length is an int in seconds; for example, 120 shows as "length: 120s".
	 */
	private String getProjectLengthString() {
		return "length: " + Project.getProject().getLength()+"s";
	}
}
