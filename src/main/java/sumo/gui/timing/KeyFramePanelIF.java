/*
 * Declares what callers need from a keyframe strip. It combines JPanel-style methods for
 * listeners, bounds, height and repaint with access to keys, a temporary position and a marked
 * area. KeyFramePanel implements it and inherits the panel methods from JPanel.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import caldaTra.KeyFloat;

public interface KeyFramePanelIF{

	
	public void addMouseListener(MouseListener ml);

	public void setTempPosition(int y);

	public void addMouseMotionListener(MouseMotionListener mml);

	public KeyFloat[] getKeys();


	public void	setMarkedArea(int x1, int y1, int mouseX, int mouseY);

	public void repaint();

	public int getHeight();

	public int getTempPosition();

	public void resetMarkedArea();


	public void setBounds(int x, int y, int width, int height);

	public void setBg(Color green);

}
