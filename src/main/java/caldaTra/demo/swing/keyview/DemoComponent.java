/*
 * Plots an eight-key Tweener as a curve and lets the user reassign key easings by clicking. init()
 * fills the tween, and paint() then reads it to draw one 100-pixel column per time unit, each
 * labelled with its key's description. paint() also draws a square at the tween's current time and
 * value, then traces the curve by sampling the tween every 0.02 time units. The motion listener
 * records mousex and mousey, and both paint's column highlight and the click handler read them to
 * pick a column.
 */
package caldaTra.demo.swing.keyview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import caldaTra.KeyFloat;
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
import caldaTra.events.KeyEvent;

/**
 * The Class DemoComponent.
 */
public class DemoComponent extends JComponent {

	/** The test tween. */
	Tweener testTween = new Tweener();

	/** The font. */
	Font font;

	/** The current easing. */
	int currentEasing = 0;

	/** The mousex. */
	int mousex = 0;
	
	/** The mousey. */
	int mousey = 0;
	
	/** The scale. */
	float scale = 100;
	
	/** The bgcol. */
	Color bgcol = new Color(0xeeeeee);
	
	/** The easings. */
	EasingIF[] easings;
	{
		// makeRandomEasing picks indices 0 to length-1 because Math.random() is below 1, so any
		// easing added here becomes eligible with no other change.
		easings = new EasingIF[] { new Linear(), new Sine(), new Quad(),new Cubic(), new Expo(), new Back(), new Bounce(), 
		new Quart(), new Quint(), new Circ()};

	}

	/**
	 * Instantiates a new demo component.
	 */
	public DemoComponent() {
		font = new Font("Arial", Font.PLAIN, 10);
		// The keys must exist before a click or paint calls getLastKey().
		init();

		this.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				// give the clicked key a random easing
				for (int i = 0; i <= testTween.getLastKey().getTime(); i++) {
					// Both bounds are strict, so a click exactly on a column line, such as mousex
					// 200 at scale 100, selects no column; mousex 250 selects column 2.
					if (mousex < (i + 1) * scale && mousex > i * scale) {
						makeRandomEasing(i);
					}
				}
			}
		});

		this.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				mousex = e.getX();
				mousey = e.getY();
			}

			public void mouseDragged(MouseEvent e) {
			}
		});

	}

	/**
	 * Make random easing.
	 * 
	 * @param time
	 *            the time
	 */
	void makeRandomEasing(float time) {
		KeyFloat kf = testTween.getKey(time);
		// (int)(Math.random() * 4) yields 0 to 3, so the direction passed is -1, 0, 1 or 2.
		kf.setEasingDirection((int) (Math.random() * 4) - 1);
		kf.setEasing(easings[(int) (Math.random() * easings.length)]);
	}

	/**
	 * Sets up the demo keys.
	 */
	void init() {
		testTween.clear();
		testTween.set(0, 2, 1, new Cubic());
		testTween.set(1, 200, 2, new Cubic());
		testTween.set(2, 100, 2, new Back());
		testTween.set(3, 300, 2, new Cubic());
		testTween.set(4, 0, 1, new Bounce());
		testTween.set(5, 130, 2, new Linear());
		testTween.set(6, 190, 2, new Linear());
		// The key at time 7 carries a callback that prints and calls resetTimer().
		testTween.set(7, 100, 2, new Linear(), new KeyEvent() {
			public void KeyEvent(KeyFloat keyFloat) {
				System.out.println("loop.....");
				testTween.resetTimer();
			}
		});
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		g.setFont(font);

		g.setColor(new Color(0xffffff));
		g.fillRect(0, 0, getWidth(), getHeight());

		// An increment of 0.02 gives 50 line segments per time unit.
		float increment = .02f;

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// draw boxes
		for (int i = 0; i <= testTween.getLastKey().getTime(); i++) {
			if (mousex < (i + 1) * scale && mousex > i * scale) {
				g.setColor(bgcol);
				// The width is the literal 100, so the highlight matches the column only while
				// scale stays 100.
				g.fillRect((int) (i *  scale), 0, 100, 500);
			}

			g.setColor(Color.gray);
			// The label is looked up at i + 0.1 rather than exactly at i, and is drawn 10 pixels
			// right of the column line.
			g.drawString(testTween.getKey(i + .1f).toString(), (int) (i
					*  scale) + 10, 20);
			g.drawLine((int) (i *  scale), 0, (int) (i *  scale), 500);
		}

		// draw intval
		g.setColor(new Color(0x555555));
		// The x position uses a literal 100 instead of scale, and the 5-pixel offsets center the
		// 10-by-10 square on the point.
		g.fillRect((int) (testTween.getTime() * 100) - 5, testTween.getIntValue() - 5, 10,
				10);
		
		// draw graph
		for (float i = 0; i <= testTween.getLastKey().getTime() + 1	; i += increment) {
			int x = (int) (i *  scale);
			int x2 = (int) ((i + increment) *  scale);
			g.setColor(Color.black);
			// Values are used directly as y pixels, so larger values are drawn lower on screen.
			g.drawLine(x, testTween.getIntValue(i, false), x2, testTween
					.getIntValue(i + increment, false));
		}

	}
}
