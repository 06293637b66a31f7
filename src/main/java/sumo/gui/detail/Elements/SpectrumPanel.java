/*
 * Draws the current audio spectrum from timerFMOD.spectrum as vertical bars and lets the user drag
 * across it to pick a frequency range. That range is written straight into the shared Tweener's
 * FFTSpectrumStart and FFTSpectrumEnd. Each pixel column shows every second bin, so pixel
 * positions are half the bin indices. A horizontal band set by setTop and setYHeight is drawn in
 * green, with the selected range outlined in red inside it.
 */
package sumo.gui.detail.Elements;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.timing.timerFMOD;

import caldaTra.Tweener;

public class SpectrumPanel extends JPanel {

	/**
	 * Static, so every SpectrumPanel shares the Tweener passed to the most recent constructor.
	 */
	static Tweener tweener;

	boolean isDragging = false;
	int mouseX = 0;

	int startX = 0;
	int endX = 0;
	int startY = 0;
	int Yheight = 0;

	public void setStartX(int x)
	{
		// Converts a bin index to a pixel column, so bin 100 becomes x=50.
		startX = x / 2;
	}

	public void setEndX(int x)
	{
		endX = x / 2;
	}

	public SpectrumPanel(Tweener tweenerr)
	{
		this.tweener = tweenerr;
		addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
				isDragging = false;
			}

			@Override
			public void mousePressed(MouseEvent e) {
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});

		addMouseMotionListener(new MouseMotionListener() {

			@Override
			public void mouseMoved(MouseEvent e) {

				mouseX = e.getX();

			}

			@Override
			public void mouseDragged(MouseEvent e) {
				
				// The first drag event anchors startX. mouseReleased clears isDragging, so the
				// next drag starts a new range.
				if(!isDragging)
					startX = e.getX();

				 endX = e.getX();

				// the panel shows every second spectrum bin, so scale back up
				tweener.FFTSpectrumStart=Math.min(startX, endX)*2;
				tweener.FFTSpectrumEnd=Math.max(startX, endX)*2;

				isDragging = true;

			}
		});

	}


	@Override
	public void paint(Graphics g)
	{

		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());

		// selected range background
		g.setColor(Color.darkGray);
		g.fillRect(Math.min(startX, endX), 0, Math.abs(startX - endX), getHeight());

		if (timerFMOD.spectrum != null)
		{
			for (int i = 0; i < timerFMOD.spectrum.capacity(); i += 2)
			{
				int v = (int) ((timerFMOD.spectrum.get(i)) * getHeight());
				if ((i / 2) > Math.min(startX, endX) && (i / 2) < Math.max(startX, endX))
					g.setColor(Color.white);
				else
					g.setColor(Color.gray);
				g.fillRect((i / 2), getHeight() - v - 1, 1, v);
			}
		}

		g.setColor(Color.green);

		g.drawLine(0, startY, getWidth(), startY);
		g.drawLine(0, startY - Yheight, getWidth(), startY - Yheight);
		g.setColor(Color.red);

		g.drawRect(Math.min(startX, endX), startY - Yheight, Math.abs(startX - endX), Yheight);


	}

	public void setTop(float value)
	{
		// The value is a fraction of the panel height measured from the top, so 0.25 on a 200-high
		// panel puts the line at y=50.
		startY = (int) ((value) * getHeight());
		repaint();
	}

	public void setYHeight(float value)
	{
		Yheight = (int) ((value) * getHeight());
		repaint();
	}
}
