/*
 * Draws the same 30 tweens as the horizontal easing chart, arranged with one column per direction
 * and one row per easing. Column headers "in", "out" and "in & out" sit above, and each row's
 * easing name is written at the left. Every cell is a 100-pixel box with the curve sampled in 0.02
 * steps of time and joined by line segments.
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

public class DemoComponentVert extends JComponent {
	Tweener[] testTween = new Tweener[10*3];
	static final int numTweeners = 10;
	
	public DemoComponentVert(){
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
				
				testTween[ti+eas*10].set(0,0,eas);
				testTween[ti+eas*10].set(1,1,eas);
			}
		}
	}
	
	@Override
	public void paint(Graphics g){
		// A new 20-point font is made on each paint and applied to the Graphics2D inside the loop.
		Font font = new Font("Tahoma", Font.PLAIN, 20);
		
		// clear
		g.setColor(new Color(0xFFFFFF));
		g.fillRect(0,0,getWidth(),getHeight());

		// Columns start at x 130, 270 and 410. The headers at x 190, 325 and 445 and y 40 sit
		// above them, and the first box row begins at y 60.
		int posx = 130;
		int posy = 60;
		int countCells = 0;
		int countRows  = 0;
		// 10 cells per column give columns of ti 0–9, 10–19 and 20–29 (in, out, in & out), placed
		// 140 pixels apart with rows 120 apart. Row r therefore holds the same easing in every
		// column, Linear to Circ in rows 0–9.
		for(int ti=0;ti<numTweeners*3;ti++) {
			if(countCells>=10) {
				countRows++;
				countCells=0;
				posx+=140;
				posy = 60;
			}
			// The hints and font are set again for each of the 30 cells. g and g2d refer to the
			// same object, so later calls on either see these settings.
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setFont(font);
			g = g2d;
			g.setColor(new Color(0x999999));
			
			// box
			g.setColor(new Color(0xEEEEEE));
			g.fillRect(posx,posy,100,100);

			// zeichne ti
			g.setColor(new Color(0x555555));

			int lastx= -1;
			int lasty= -1;
			float size = 100;
			
			// The headers are redrawn at the same place for every cell, 30 times per paint, with
			// identical output.
			g2d.drawString("in",190,40);
			g2d.drawString("out",325,40);
			g2d.drawString("in & out",445,40);
			
			// f becomes x and v becomes y, each scaled by 100. At f = 0.02 the first segment
			// starts 2 pixels into the box.
			for(float f=0;f<=1f;f+=0.02f) {
				
				if(testTween[ti]!=null) {
					float v = testTween[ti].getValue(f);
					
					// The first sample, with lastx at -1, only records its point, so segments
					// start from the second sample.
					if(lastx>=0){
						g.drawLine(posx+(int)(f*size),posy+(int)(v*size),lastx,lasty);
					}
					
					lastx=(int)(f*size)+posx;
					lasty=(int)(v*size)+posy;
				}else {
					System.out.println("null "+ti);
				}
			}
			String easingString = " easing in";
			if(countRows==1) easingString = " easing out";
			if(countRows==2) easingString = " easing in+out";
			if(testTween[ti]!=null) {
				// Each column writes its name at x 20 on the row's y. Since a row holds one easing
				// across columns (ti 0, 10 and 20 are all Linear), the text lands identically.
				g.drawString(testTween[ti].getEasing().getClass().getSimpleName().toString(), 20, posy+30);
			}
			// Rows sit 120 pixels apart, at y 60, 180 and so on up to 1140 for the tenth easing.
			// This leaves a 20-pixel gap below each 100-pixel box.
			posy += 120;
			countCells++;
		}
	}
}
