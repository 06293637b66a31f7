/*
 * Picks a Swing demo component by the first program argument and shows it alone in a window. The
 * frame then asks for repaints from outside on a fixed timer.
 */
package caldaTra.demo.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Opens one demo in a window and repaints it 50 times a second:
 * DemoLauncher animated|animatedSimple|easings|easingsVert|keyview|scroll (animated takes the next
 * easing on a click).
 */
public class DemoLauncher {
	public static void main(String[] args) {
		// With no argument the animated demo opens.
		String name = args.length>0 ? args[0] : "animated";
		final JComponent demo;
		if(name.equals("animated")) {
			// Kept final so the click listener can call nextEasing on it; clicks on the other
			// demos do nothing.
			final caldaTra.demo.swing.animated.DemoComponent animated = new caldaTra.demo.swing.animated.DemoComponent();
			animated.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					animated.nextEasing();
				}
			});
			demo = animated;
		}
		else if(name.equals("animatedSimple")) demo = new caldaTra.demo.swing.animatedSimple.DemoComponent();
		else if(name.equals("easings")) demo = new caldaTra.demo.swing.easings.DemoComponent();
		else if(name.equals("easingsVert")) demo = new caldaTra.demo.swing.easings.DemoComponentVert();
		else if(name.equals("keyview")) demo = new caldaTra.demo.swing.keyview.DemoComponent();
		else if(name.equals("scroll")) demo = new caldaTra.demo.swing.scroll.DemoComponent();
		else throw new IllegalArgumentException("unknown demo: "+name);
		JFrame frame = new JFrame("caldaTra "+name);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(demo);
		frame.setSize(1250, 620);
		frame.setVisible(true);
		// A 20 ms delay gives the 50 repaints a second. The Swing timer fires on the event thread
		// and stops only when closing the window exits the program.
		new Timer(20, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				demo.repaint();
			}
		}).start();
	}
}
