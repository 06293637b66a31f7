/*
 * Draws 75 randomly placed boxes on a canvas the user drags, with the motion easing out after
 * release. The drag listener moves scrollx and scrolly directly and keeps the last per-event delta
 * in mouseDiffx and mouseDiffy. Each release rebuilds the Circ-eased tween, and each paint
 * multiplies its current value by that stored delta to keep shifting the view.
 */
package caldaTra.demo.swing.scroll;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import caldaTra.Tweener;
import caldaTra.easing.Circ;

/**
 * The Class DemoComponent.
 */
public class DemoComponent extends JComponent {

	/** The test tween. */
	Tweener testTween = new Tweener();

	/** The mousedown. */
	boolean mousedown = false;
	
	/** The boxes. */
	Box[] boxes = new Box[75];

	/** The scrollx. */
	int scrollx = 0;
	
	/** The scrolly. */
	int scrolly = 0;
	
	/** The mousex. */
	int mousex = 0;
	
	/** The mousey. */
	int mousey = 0;
	
	/** The mouse diffx. */
	int mouseDiffx = 0;
	
	/** The mouse diffy. */
	int mouseDiffy = 0;
	

	/**
	 * Instantiates a new demo component.
	 */
	public DemoComponent() {
		// This replaces the Tweener made by the field initializer.
		testTween = new Tweener(new Circ());

		this.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				testTween.clear();
				// The keys are rebuilt on every release so the momentum curve starts over each
				// time.
				testTween.add(0,1,1);
				testTween.add(1,0);
				mousedown = false;
			}

			public void mousePressed(MouseEvent e) {
				mousedown = true;
			}

			public void mouseExited(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}

			public void mouseClicked(MouseEvent e) {}
		});

		this.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				mousex = e.getX();
				mousey = e.getY();
			}

			public void mouseDragged(MouseEvent e) {
				// The delta is previous minus current, so dragging right makes it negative and
				// scrollx grows.
				mouseDiffx = mousex-e.getX();
				mouseDiffy = mousey-e.getY();
				scrollx -= mouseDiffx;
				scrolly -= mouseDiffy;
				mousex = e.getX();
				mousey = e.getY();
				// The clamp runs after the scroll has been applied, so it limits only the momentum
				// used in paint; a delta of 80 is stored as 50.
				if(mouseDiffx>50){mouseDiffx=50;}
				if(mouseDiffy>50){mouseDiffy=50;}
				if(mouseDiffx<-50){mouseDiffx=-50;}
				if(mouseDiffy<-50){mouseDiffy=-50;}
			}
		});
		
		for(int i=0;i<boxes.length;i++){
			boxes[i]=new Box();
		}
	
	}

	
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		
		// The bounds are checked before the momentum step, so the offset used in this frame can
		// pass them until the next paint.
		if(scrollx>1500){scrollx=1500;}
		if(scrollx<-1000){scrollx=-1000;}
		if(scrolly>1000){scrolly=1000;}
		if(scrolly<-800){scrolly=-800;}
		
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// The compound assignment truncates the float product to int; a value of 0.3 times a delta
		// of 50 moves the view by 15.
		scrollx -= testTween.getValue()*mouseDiffx;
		scrolly -= testTween.getValue()*mouseDiffy;
	
		g.translate(scrollx, scrolly);
		
		for(int i=0;i<boxes.length;i++){
			boxes[i].draw(g);	
		}
		
		// Undoing the translation lets the press indicator use component coordinates.
		g.translate(-scrollx, -scrolly);
		
		if(mousedown){
			g.setColor(Color.red);
			g.fillOval(mousex-20,mousey-20,40,40);
		}
	}
}
