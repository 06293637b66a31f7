/*
 * Sets up and drives rendering of the project to a numbered series of image files at a fixed 30
 * frames per second. Buttons set the frame count (all frames or one), the file format, an upload
 * flag and a stop flag. Pressing render! resets the frame counter, prepares a shared 1280x720 GL
 * window and arms its panel with renderingToImages and a reference to the current RendererDetail.
 * finishScreenshot advances the counter, moves the project timer to the next frame's time and
 * re-arms the panel, until the count is reached or stop is set. The format and renderframe fields
 * are static, so they are shared across panel instances.
 */
package sumo.gui.detailMenu;

import java.awt.Label;

import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.DetailButton;
import sumo.opengl.AWTGLWindow;
import sumo.project.Project;

public class RendererDetail extends DetailEmpty implements DetailIF {

	DetailButton btrenderFORMAT;
	DetailButton btrenderUPLOAD;
	public static String format = "png";
	/**
	 * Starts at every frame of the project; for example, a 10 second project gives 10 * 30 = 300
	 * frames.
	 */
	private int framesToRender = Project.getProject().getLength() * 30;
	/**
	 * Static count of finished frames, which getFilename also uses; only the render! button resets
	 * it to 0.
	 */
	public static int renderframe = 0;
	Label l;
	Label linfo;
	/**
	 * Checked in finishScreenshot, so pressing stop ends the run after the frame in progress.
	 */
	boolean stop = false;
	public boolean upload = false;

	public RendererDetail() {
		setTitle(this, "renderer to images", true);

		setLayout(null);

		DetailButton btrenderALL = new DetailButton(-1, "all frames");
		btrenderALL.setBounds(10, 50, 80, 17);
		add(btrenderALL);

		DetailButton btrenderSINGLE = new DetailButton(-1, "single frame");
		btrenderSINGLE.setBounds(100, 50, 80, 17);
		add(btrenderSINGLE);

		btrenderFORMAT = new DetailButton(-1, format);
		btrenderFORMAT.setBounds(190, 50, 80, 17);
		add(btrenderFORMAT);

		DetailButton btrender = new DetailButton(Icons.ICON_TIME_PLAY,
				"render!");
		btrender.setBounds(10, 75, 170, 17);
		add(btrender);

		btrenderUPLOAD = new DetailButton(-1, "upload: " + upload);
		btrenderUPLOAD.setBounds(190, 75, 80, 17);
		add(btrenderUPLOAD);
		
		DetailButton btrenderSTOP = new DetailButton(Icons.ICON_NONE, "stop");
		btrenderSTOP.setBounds(10, 175, 170, 17);
		add(btrenderSTOP);

		linfo = new Label();
		linfo.setText("project length: " + Project.getProject().getLength() * 30
				+ " frames at 30 fps");
		linfo.setBounds(10, 95, 179, 30);
		add(linfo);

		l = new Label();
		l.setText("...");
		l.setBounds(10, 120, 179, 30);
		add(l);
		
		btrenderSTOP.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// Takes effect only at the next finishScreenshot, and startRender clears the flag
				// again.
				stop = true;
				updateLabelText();
			}
		});
		

		btrenderSINGLE
				.addDetailButtonPressedListener(new DetailButtonPressedListener() {
					@Override
					public void pressed() {
						// Renders one frame, at whatever time the timer holds when render! is
						// pressed, because startRender does not set the time.
						framesToRender = 1;
						updateLabelText();
					}
				});

		btrenderALL
				.addDetailButtonPressedListener(new DetailButtonPressedListener() {
					@Override
					public void pressed() {
						// Selecting all frames also turns upload off.
						upload = false;
						framesToRender = Project.getProject().getLength() * 30;
						updateLabelText();
					}
				});

		btrenderUPLOAD
				.addDetailButtonPressedListener(new DetailButtonPressedListener() {
					@Override
					public void pressed() {
						upload = !upload;
						updateLabelText();
					}
				});

		btrenderFORMAT
				.addDetailButtonPressedListener(new DetailButtonPressedListener() {
					@Override
					public void pressed() {
						// Toggles between png and bmp; choosing bmp forces upload off, while
						// switching back to png leaves upload as it was.
						if (format.equals("png")) {
							format = "bmp";
						} else {
							format = "png";
						}
						if (format.equals("bmp")) {
							upload = false;
						}
						btrenderFORMAT.setTitle(format);

						updateLabelText();
					}
				});

		btrender
				.addDetailButtonPressedListener(new DetailButtonPressedListener() {
					@Override
					public void pressed() {
						// The counter restarts, so file names begin again at screen0.
						renderframe = 0;
						startRender();

					}
				});
	}

	@Override
	public void dispose() {
	}

	private void updateLabelText() {
		btrenderUPLOAD.setTitle("upload: " + upload);
		linfo.setText("will render " + framesToRender + " frames into " + format
				+ " files");
	}

	public void startRender() {

		Project.getProject();
		// The render window is created only once and kept in the static Project.win, with
		// draw2ndwin set alongside it.
		if (Project.win == null) {
			AWTGLWindow wi = new AWTGLWindow();
			Project.draw2ndwin = true;
			Project.win = wi;
		}

		stop = false;
		// mkdirs creates any missing directories and returns false without throwing when they
		// already exist.
		new java.io.File("c:/temp/").mkdirs();

		// The GL panel and the window are both sized to 1280x720 before updateResize, so the
		// render surface has that size.
		Project.win.glPanel.setSize(1280, 720);
		Project.win.setSize(1280, 720);
		Project.win.updateResize();

		// Arming the GL panel is the last step; the cast holds only while a RendererDetail is the
		// project's current detail panel.
		Project.win.glPanel.renderingToImages = true;
		Project.win.glPanel.rendererDetail = (RendererDetail) Project
				.getProject().getDetailMenuPanel();

	}

	/**
	 * Gives a base name without extension from the shared counter; for example, counter 5 gives
	 * "screen5".
	 */
	public static String getFilename() {
		return "screen" + renderframe;
	}

	/**
	 * Handles the end of one frame. With framesToRender 300, the counter goes from 0 to 1 after
	 * the first frame, the timer moves to 1/30 s and the panel is re-armed; when the counter
	 * reaches 300, rendering is switched off and the panel reference is cleared.
	 */
	public void finishScreenshot() {
		renderframe++;
		l.setText("rendered " + renderframe + " of " + framesToRender);

		// The run ends only when the counter equals framesToRender exactly or stop is set.
		if (renderframe != framesToRender && !stop) {
			// Frame n is shown at n/30 seconds; for example, frame 45 is shown at 1.5 s.
			Project.getProject().getTimer().setTime(renderframe * 1.0f / 30.0f);
			Project.win.glPanel.rendererDetail = (RendererDetail) Project
					.getProject().getDetailMenuPanel();
			Project.win.glPanel.renderingToImages = true;
		} else {
			Project.win.glPanel.renderingToImages = false;
			Project.win.glPanel.rendererDetail = null;
		}
	}
}
