/*
 * Standalone frame that hosts one detail panel with a null layout. It shows itself on
 * construction, disposes only itself when closed, and caps its own width.
 */
package sumo.gui.detail;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

public class DetailWindow extends JFrame {

	DetailIF detailpanel;
	public DetailWindow(DetailIF panel) {
		detailpanel = panel;
		setSize(330,480);
		setLayout(null);
		if (detailpanel == null) System.out.println("detailpanel null!");	
		else add(detailpanel.getJPanel());
		setTitle(detailpanel.toString());
		setVisible(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			addComponentListener(new ComponentAdapter(){ 
			public void componentResized(ComponentEvent evt) { 
				updateResize();
			}
		});
	}
	
	public void updateResize(){
		// A width above 350 is clamped back, so a drag to 500 snaps to 350; the height is kept.
		if (getWidth() > 350)	setSize(350, getHeight());	
	}

	

}
