/*
 * Shows a fixed white text label, switching into 2D mode to draw it and back to 3D.
 */
package sumo.game;

import sumo.opengl.common;
import sumo.plugins.evokebeam.data.Text;

public class GameMenu {
	Text t=new Text();
	
	public GameMenu()
	{
		t.setMaxHeight(100);
		t.setMaxWidth(500);
		t.setText("hallo", 255,255,255, false);		
	}
	
	public void draw()
	{
		common.switchTo2dd();
		t.draw(1.0f);
		common.switchTo3d();
	}
	
}
