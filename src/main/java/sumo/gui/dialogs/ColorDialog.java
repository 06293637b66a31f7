/*
 * Shows an HSB color picker window: a 20-pixel hue bar beside a 256×256 saturation/brightness
 * field, plus a swatch panel filled with the color at the picked point. Dragging on the hue bar
 * sets selectedcolor, and dragging on the field sets wx and wy. Both drag handlers clamp to
 * 0..255, call setCurrentColor and rebuild the label images from that shared state. The window
 * closes on ok, on Escape or when it loses focus.
 */
package sumo.gui.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import sumo.gui.Settings;

public class ColorDialog{
	JFrame myFrame;
	JPanel toppanel = new JPanel();	
	JTextField txt;
	String type = "";
	JPanel newcolor;
	int[] ar = new int[256];
	int[] ag = new int[256];
	int[] ab = new int[256];
	// saturation/brightness field for the selected hue, with a marker at the picked point
	public BufferedImage createbig(){
		int w = 256;
		int h = 256;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int sr  = 255;
		int count= 0;
		for (int y = 0; y < 256; y++) {
			count ++;
			for (int x = 0; x < 256; x++) {				
				// Column x maps to saturation x/256 and row y to brightness (255-y)/256, so row 0
				// is the brightest. The hue comes from the hue bar row, inverted the same way as
				// in create.
				image.setRGB(x, y, java.awt.Color.getHSBColor((255-selectedcolor)/255f, x/256f, (255-y)/256f).getRGB());
			}
		}
	    Graphics g = image.createGraphics();
	 	   
	    // The 6-pixel circle is centred on (wx, wy), the same point setCurrentColor samples.
	    g.drawOval(wx-3, wy-3, 6, 6);
	    
	    g.dispose();
	    return image;
	}
	/**
	 * Row of the hue bar, 0..255; the hue is (255-row)/255, so rows 0 and 255 both give red (hue
	 * 1.0 and 0.0).
	 */
	int selectedcolor = 0;
	JLabel lc,l;
	// vertical hue bar with a marker at the selected hue
	public BufferedImage create(){
		int w = 20;
		int h = 256;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int count= 0;
		for (int y = 0; y < 256; y++) {
			count ++;
			// Hue falls from 1.0 at the top row to 0.0 at the bottom, and each row is one solid
			// color across all 20 columns.
			int rgb = java.awt.Color.getHSBColor((255-y)/255f, 1, 1).getRGB();
			for (int x = 0; x < 20; x++) {				
				image.setRGB(x, y,rgb);
			}
		}
	    Graphics g = image.createGraphics();
	 	   
	    // A short tick at the left edge marks the selected row.
	    g.drawLine(0, selectedcolor, 3, selectedcolor);
	    
	    g.dispose();
	    return image;
	}
	void setCurrentColor(){
	    // Uses the same HSB formula as createbig's pixel at (wx, wy), so the swatch matches the
	    // color under the marker.
	    int c = java.awt.Color.getHSBColor((255-selectedcolor)/255f, wx/256f, (255-wy)/256f).getRGB();
	    // Unpacks the packed RGB int into its red, green and blue bytes for the Color constructor.
	    int cr = ( c>> 16) & 0xFF;
	    int cg =( c >> 8) & 0xFF;
	    int cb =( c >> 0) & 0xFF;
				
	    newcolor.setBackground(new Color(cr,cg,cb));
	    
	}
	/**
	 * Picked point in the field, as column and row in 0..255; only the field's drag handler sets
	 * it.
	 */
	int wx = 0;
	int wy = 0;
	public ColorDialog(JFrame j,String title){
		// Built on the parent's graphics configuration so the picker opens on the same screen as
		// the parent.
		myFrame = new JFrame(j.getGraphicsConfiguration());
		myFrame.setBackground(Settings.iconBackground);
		
		newcolor = new JPanel();
		newcolor.setSize(50, 50);
		newcolor.setPreferredSize(new Dimension(50, 50));
		newcolor.setBounds(10, 320, 80, 30);
		newcolor.setBackground(Color.BLACK);
		newcolor.setForeground(Color.GREEN);
		
		myFrame.add(newcolor);
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		l = new JLabel(new ImageIcon(create()));
		l.setSize(200,200);
		l.setBounds(276, 50, 20,256);
		l.addMouseMotionListener(new MouseMotionListener() {					
			@Override
			public void mouseMoved(MouseEvent e) {
				
			}
			@Override
			public void mouseDragged(MouseEvent e) {
				// Drags keep reporting positions outside the label, so the row is clamped; for
				// example y = -12 becomes row 0.
				int which = e.getY();
				if(which>255)
				{
					which = 255;
				}
				if(which<0)
				{
					which =0;
				}			
				selectedcolor = which;				
				setCurrentColor();
				// Both images are rebuilt, because the field depends on the hue and the bar must
				// redraw its marker.
				lc.setIcon(new ImageIcon(createbig()));
				l.setIcon(new ImageIcon(create()));
			}
		});
		myFrame.add(l);
		lc = new JLabel(new ImageIcon(createbig()));
		lc.setSize(256,256);
		lc.setBounds(10, 50, 256, 256);
		lc.addMouseMotionListener(new MouseMotionListener() {					
			@Override
			public void mouseMoved(MouseEvent e) {
		
			}
			@Override
			public void mouseDragged(MouseEvent e) {
				// Clamping keeps the marker and the sampled point inside the 256×256 image.
				wy = e.getY();
				wx = e.getX();
				if(wx>255)
				{
					wx = 255;
				}
				if(wx<0)
				{
					wx =0;
				}
				if(wy>255)
				{
					wy = 255;
				}
				if(wy<0)
				{
					wy =0;
				}			
				
				setCurrentColor();
				// Only the field is rebuilt here, since the hue has not changed.
				lc.setIcon(new ImageIcon(createbig()));
			}
		});
		myFrame.add(lc);
		
		JButton ok = new JButton("ok");
		myFrame.add(ok);
		ok.setBounds(10,370, 50, 20);
		ok.addActionListener(new ActionListener() {						
			@Override
			public void actionPerformed(ActionEvent arg0) {				
							
				myFrame.dispose();
				
			}
		});
		myFrame.add(toppanel);
		myFrame.addKeyListener(new KeyListener() {					
			@Override
			public void keyTyped(KeyEvent e) {
							
			}			
			@Override
			public void keyReleased(KeyEvent e) {
						
			}
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
				{
					myFrame.dispose();
				}
			}
		});
		// Losing focus, for example by clicking the parent, closes the picker just as ok or Escape
		// does.
		myFrame.addFocusListener(new FocusListener() {					
				@Override
				public void focusLost(FocusEvent e) {							
					myFrame.dispose();				
				}					
				@Override
				public void focusGained(FocusEvent e) {
				}
		});
		
		// Placed 220 pixels right of and 100 pixels below the parent's top-left corner.
		myFrame.setBounds(j.getBounds().x+220, j.getBounds().y+100, 306, 500);		
		// This later call replaces EXIT_ON_CLOSE, so closing the window disposes only this frame.
		myFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	
		
		myFrame.setVisible(true);		
	}
	
}
