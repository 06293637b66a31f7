package caldaTra.demo.swing.scroll;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The Class Box.
 */
public class Box {

	/** The posx. */
	int posx = 0;
	
	/** The posy. */
	int posy = 0;
	
	/** The width. */
	int width = 10;
	
	/** The height. */
	int height = 10;
	
	/** The col. */
	Color col;
	
	/**
	 * Instantiates a new box.
	 */
	public Box(){
		// Gives -1280..1279 here and -960..959 below, four times 640x480 centred on the origin.
		posx = (int)(Math.random()*640*4)-1280;
		posy = (int)(Math.random()*480*4)-960;
		// Sizes fall in 25..74 px.
		width = (int)(Math.random()*50)+25;
		height = (int)(Math.random()*50)+25;
		col = new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255));
	}
	
	/**
	 * Draw.
	 * 
	 * @param g the g
	 */
	public void draw(Graphics g){
		g.setColor(col);
		g.fillRect(posx,posy,width,height);
	}
	
}
