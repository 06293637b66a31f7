/*
 * Swing demo that moves a grey square up and down inside a light box, driven by a Tweener whose
 * easing can be cycled through ten classes. init clears and rebuilds the tween's keys for the
 * chosen easing. nextEasing steps to the next one and wraps after nine. paint reads the tween's
 * current integer value as the square's y.
 */
package caldaTra.demo.swing.animated;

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
import caldaTra.easing.EasingIF;
import caldaTra.easing.Expo;
import caldaTra.easing.Linear;
import caldaTra.easing.Quad;
import caldaTra.easing.Quart;
import caldaTra.easing.Quint;
import caldaTra.easing.Sine;

public class DemoComponent extends JComponent {
	Tweener testTween = new Tweener();
	Font font;
	int currentEasing = 0;
	
	public DemoComponent(){
		super();
		font = new Font("Arial", Font.PLAIN, 10);
		init(0);
	}
	
	public EasingIF getEasing() {
		return testTween.getEasing();
	}
	
	public void nextEasing() {
		this.init(currentEasing+1);
	}
	
	/**
	 * Rebuilds the keyframes for easing index 0–9; any index above 9 wraps to 0.
	 */
	void init(int easing) {
		testTween.clear();
		// Any index from 0 to 9 replaces this default in one of the branches below. It remains
		// only for a negative argument.
		testTween.setEasing(new Bounce());
		if(easing>9)easing = 0;
		currentEasing = easing;
		
		if(easing==0) testTween.setEasing(new Linear());
		if(easing==1) testTween.setEasing(new Sine());
		if(easing==2) testTween.setEasing(new Quad());
		if(easing==3) testTween.setEasing(new Cubic());
		if(easing==4) testTween.setEasing(new Expo());
		if(easing==5) testTween.setEasing(new Back());
		if(easing==6) testTween.setEasing(new Bounce());
		if(easing==7) testTween.setEasing(new Quart());
		if(easing==8) testTween.setEasing(new Quint());
		if(easing==9) testTween.setEasing(new Circ());

		// Fifteen passes, with i = 0, 2, …, 28, give thirty keys at offsets 0 to 29 from the
		// tween's time. They alternate between value 110 with direction 0 and value 10 with
		// direction 1.
		for(int i=0;i<30;i+=2) {
			testTween.set(testTween.getTime()+i,110,0);
			testTween.set(testTween.getTime()+i+1,10,1);
		}
	}
	
	@Override
	public void paint(Graphics g){
		// clear
		g.setFont(font);
		g.setColor(new Color(0xFFFFFF));
		g.fillRect(0,0,getWidth(),getHeight());

		// animate
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(10,10,110,110);

		// testTween
		g.setColor(new Color(0x555555));
		// The value swings between 10 and 110. A 10-pixel square at y 110 ends at 120, which is
		// the bottom of the box drawn at y 10 with height 110.
		g.fillRect(60,testTween.getIntValue(),10,10);
	}
}
