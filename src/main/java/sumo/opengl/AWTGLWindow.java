/*
 * A Swing frame that hosts an AWTGLPanel on a dark-gray backing panel and keeps that panel fitted
 * and centered inside the frame. Every resize discards the GL panel and builds a new one at the
 * new size. The new panel shares its context with guitest.glPanel and carries over the
 * render-to-images state. The Escape key toggles the frame's decoration, and repaintGL lets
 * outside code request a frame.
 */
package sumo.opengl;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.project.Project;
import sumo.util.Log;

public class AWTGLWindow extends JFrame {

	public AWTGLPanel glPanel;
	JPanel p;
	OpenGLSettings settings;
	Rectangle oldBounds = new Rectangle();
	

	/**
	 * h is the 16:9 height for the frame width, so a frame 1280 wide gives 720. If the frame is
	 * shorter than that, the width comes from the frame height and the current panel's aspect: 600
	 * high with 1280x720 settings gives w=1066, centered at x=107. Otherwise the panel spans the
	 * full width at height h and is centered vertically.
	 */
	public void updateResize() {
		
		System.out.println(this.getWidth());
		System.out.println(this.glPanel.getSettings().getWidth());
		System.out.println(this.glPanel.getSettings().getHeight());
		
		int h = (int) (this.getWidth()*0.5625f);
		
		if (this.getHeight() < h) {
			// The ratio is read from the panel that is about to be replaced.
			int w = (int) (this.getHeight()/((float)this.glPanel.getSettings().getHeight()/this.glPanel.getSettings().getWidth())); 
			createGlPanel(w,this.getHeight());
			glPanel.setBounds((this.getWidth()-w)/2,0,w,this.getHeight());
		} else {
			createGlPanel(this.getWidth(),h);
			glPanel.setBounds(0,(this.getHeight()-h)/2,this.getWidth(),h);
		}		
		
		p.setBounds(0,0,this.getWidth(),this.getHeight());
		System.out.println("windowpanel :" + glPanel.getSize().width + " x " + glPanel.getSize().height);

	}
	
	/**
	 * The first panel is built at 640x300, and updateResize then rebuilds it for the 640x480 frame
	 * as 640x360 at y=60. The resize listener is attached only after that.
	 */
	public AWTGLWindow() {	
		
		
		this.setSize(640, 480);
		this.setLayout(null);
				
		p = new JPanel();
		p.setLayout(null);
		p.setBackground(Color.DARK_GRAY);
		p.setBounds(0, 0, this.getWidth(), this.getHeight());
				
		
		createGlPanel(640,300);
		
		glPanel.setFocusable(true);
		glPanel.setBounds(0,0,glPanel.getSettings().getWidth(),glPanel.getSettings().getHeight());
		
		glPanel.setScene(Project.getProject().getCurrentScene());
		
		p.add(glPanel);

		this.add(p);
		setUndecorated(false);		
		updateResize();
		setVisible(true);		
		glPanel.requestFocus();

		addComponentListener(new ComponentAdapter() {
	        @Override
	        public void componentResized(ComponentEvent evt) {
	        	updateResize();
	        }
	    });		
		
        // The close button has no effect on this frame.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		
	}
		
	
	/**
	 * Empties the backing panel and builds a new AWTGLPanel with fresh settings of w by h, then
	 * gives it the project's current scene. If construction fails, the error is logged and glPanel
	 * is left null.
	 */
	private void createGlPanel(int w, int h)  {
		try {
	
			// a resize during render-to-images keeps the capture armed on the new panel
			AWTGLPanel old = glPanel;
			p.removeAll();
			glPanel = null;
			
			
			settings = new OpenGLSettings();
			settings.setWidth(w);
			settings.setHeight(h);
			settings.sharedContext = guitest.glPanel;
			glPanel = new AWTGLPanel(settings,true);
			if (old != null) { glPanel.renderingToImages = old.renderingToImages; glPanel.rendererDetail = old.rendererDetail; }
			glPanel.setScene(Project.getProject().getCurrentScene());
			
			p.add(glPanel); 

			glPanel.requestFocus();
		
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("creating awt gl panel", e);
		}     	

		// Each new panel needs its own key listener, because the old panel is discarded together
		// with its listener.
		glPanel.addKeyListener(new KeyListener() {
		    @Override
		    public void keyReleased(KeyEvent e) {
		    }

		    @Override
		    public void keyTyped(KeyEvent e) {
		    }

			public void keyPressed(KeyEvent e) {
				
				
				// A displayable frame cannot change its decoration, so the native peer is removed
				// with removeNotify and re-created with addNotify around setUndecorated.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					if (!AWTGLWindow.this.isUndecorated()) {
						oldBounds = AWTGLWindow.this.getBounds();
						AWTGLWindow.this.removeNotify();
						AWTGLWindow.this.setUndecorated(true);
						AWTGLWindow.this.addNotify();
					} else {
						AWTGLWindow.this.removeNotify();
						AWTGLWindow.this.setUndecorated(false);
						AWTGLWindow.this.addNotify();
					}
				}
			
			}
		});}

	
	
	public void setFullscreen() {

	}


	
	/**
	 * Returns false only when no panel exists.
	 */
	public boolean repaintGL() {
		if (glPanel != null) {
			glPanel.repaint();
			return true;
		}
		
		return false;
	}
}
