/*
 * Minimal demo: a black square whose y comes from a Cubic tween that goes from 10 at time 0 to 100
 * at time 1 and back to 10 at time 2. paint only reads the tween's current integer value.
 */
package caldaTra.demo.swing.animatedSimple;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;

public class DemoComponent extends JComponent {
	Tweener testTween = new Tweener();
	Font font;
	int currentEasing = 0;
	
	public DemoComponent(){
		super();
		font = new Font("Arial", Font.PLAIN, 10);
		init();
	}
	
	void init() {
		// Replaces the field's initial Tweener, so init can rebuild the animation from scratch.
		testTween = new Tweener();
		testTween.setEasing(new Cubic());
		testTween.set(0,10,0);
		testTween.set(1,100,1);
		testTween.set(2,10);
	}
	
	@Override
	public void paint(Graphics g){
		// clear
		g.setFont(font);
		g.setColor(Color.white);
		g.fillRect(0,0,getWidth(),getHeight());

		g.setColor(Color.black);
		g.fillRect(60,testTween.getIntValue(),10,10);
	}
}
