/*
 * Draws a chart of ten easings in three directions. It holds 30 tweens, each going from value 0 at
 * time 0 to 1 at time 1. paint lays them out in rows of ten cells, one row per direction. Each
 * curve is sampled in 0.02 steps of time and the samples are joined with line segments inside a
 * 100-pixel box. Each cell is labelled with the easing's class name and its direction.
 */
package caldaTra.demo.swing.easings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import caldaTra.Tweener;
import caldaTra.easing.Back;
import caldaTra.easing.Bounce;
import caldaTra.easing.Circ;
import caldaTra.easing.Cubic;
import caldaTra.easing.Expo;
import caldaTra.easing.Linear;
import caldaTra.easing.Quad;
import caldaTra.easing.Quart;
import caldaTra.easing.Quint;
import caldaTra.easing.Sine;

public class DemoComponent extends JComponent {
	/**
	 * Index ti + eas*10: each block of ten holds the ten easings in the same order, with block 0,
	 * 1 or 2 using direction 0, 1 or 2.
	 */
	Tweener[] testTween = new Tweener[10*3];
	static final int numTweeners = 10;
	
	public DemoComponent(){
		super();

		for(int eas=0;eas<3;eas++) {
			for(int ti=0;ti<numTweeners;ti++) {
				testTween[ti+eas*10] = new Tweener();
				if(ti==0) testTween[ti+eas*10].setEasing(new Linear());
				if(ti==1) testTween[ti+eas*10].setEasing(new Sine());
				if(ti==2) testTween[ti+eas*10].setEasing(new Quad());
				if(ti==3) testTween[ti+eas*10].setEasing(new Cubic());
				if(ti==4) testTween[ti+eas*10].setEasing(new Expo());
				if(ti==5) testTween[ti+eas*10].setEasing(new Back());
				if(ti==6) testTween[ti+eas*10].setEasing(new Bounce());
				if(ti==7) testTween[ti+eas*10].setEasing(new Quart());
				if(ti==8) testTween[ti+eas*10].setEasing(new Quint());
				if(ti==9) testTween[ti+eas*10].setEasing(new Circ());
				
				// Both keys carry the block's direction, which the row labels name as in, out and
				// in+out.
				testTween[ti+eas*10].set(0,0,eas);
				testTween[ti+eas*10].set(1,1,eas);
			}
		}
	}
	
	@Override
	public void paint(Graphics g){
		Font font = new Font("Arial", Font.PLAIN, 10);
		
		// clear
		g.setFont(font);
		g.setColor(new Color(0xFFFFFF));
		g.fillRect(0,0,getWidth(),getHeight());

		// animate
		int posx = 10;
		int posy = 30;
		int countCells = 0;
		int countRows  = 0;
		for(int ti=0;ti<numTweeners*3;ti++) {
			// After ten cells, drawing moves down 180 pixels and back to x 10. Row r therefore
			// holds ti 10r to 10r+9, which is exactly direction block r.
			if(countCells>=10) {
				countRows++;
				countCells=0;
				posy+=180;
				posx = 10;
			}
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g.setColor(new Color(0x999999));
			// Grey separator running from y 20 to 500, ten pixels left of each cell.
			g.drawLine(posx-10,20,posx-10,500);
			g.setColor(new Color(0xEEEEEE));
			g.fillRect(posx,posy,100,100);

			g.setColor(new Color(0x555555));

			int lastx= -1;
			int lasty= -1;
			float size = 100;
			// About fifty samples per curve. Time f becomes x and value v becomes y, each scaled
			// by 100, so at f = 0.5 the point sits 50 pixels into the box.
			for(float f=0;f<=1f;f+=0.02f) {
				
				if(testTween[ti]!=null) {
					float v = testTween[ti].getValue(f);
					
					// lastx = -1 marks the first sample, which only records its point. Each later
					// sample draws a segment back to the previous one.
					if(lastx>=0){
						g.drawLine(posx+(int)(f*size),posy+(int)(v*size),lastx,lasty);
					}
					
					lastx=(int)(f*size)+posx;
					lasty=(int)(v*size)+posy;
				}else {
					System.out.println("null "+ti);
				}
			}
			// The direction label follows the row index, which matches the block index.
			String easingString = " easing in";
			if(countRows==1) easingString = " easing out";
			if(countRows==2) easingString = " easing in+out";
			if(testTween[ti]!=null) {
				g.drawString(testTween[ti].getEasing().getClass().getSimpleName().toString()+easingString, posx+5, posy-10);
			}
			posx += 120;
			countCells++;
		}
	}
}
