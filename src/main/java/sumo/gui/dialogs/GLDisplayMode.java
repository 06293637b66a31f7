/*
 * Lets the user pick an OpenGL display mode and a few render options in a small window. The
 * constructor reads the available modes, sorts them by width and lists them, then selects 1024x768
 * at 60 Hz when present. Each list selection copies the chosen mode into mode and into the shared
 * settings object. Checkboxes toggle settings fields and the static shadow map size directly. Ok
 * disposes the frame and sets finished, while cancel or Escape ends the process.
 */
package sumo.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.lwjgl.opengl.DisplayMode;

import sumo.app.demoplayerlogo;
import sumo.gui.Settings;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.v3d.Shadow;

public class GLDisplayMode{
	JFrame myFrame;
	JPanel toppanel = new JPanel();
	JTextField txt;
	String type = "";
	/**
	 * Set only by the ok button; together with mode and settings it carries the user's choice out
	 * of the dialog.
	 */
	public boolean finished = false;
	public DisplayMode mode = null;
	public OpenGLSettings settings = new OpenGLSettings();
	JLabel lc,l;
	JList list;
	JCheckBox fullscreen,shadowqual,vsynch, antialias;
	
	ArrayList<DisplayMode> modes = new ArrayList<DisplayMode>();
	int wx = 0;
	int wy = 0;
	public GLDisplayMode(){
		modes = GLWindow.getDisplayModes();
				
		// Orders by width only; Collections.sort is stable, so modes of equal width keep the order
		// getDisplayModes returned.
		Collections.sort(modes, new Comparator() {						
			@Override
			public int compare(Object a, Object b) {
				DisplayMode ia = (DisplayMode)a;
				DisplayMode ib = (DisplayMode)b;
				
				if(ia.getWidth()>ib.getWidth())
				{
					return 1;
				}else if(ia.getWidth()<ib.getWidth())
				{
					return -1;
				}else
				{
					return 0;
				}
			}
		});
		
		myFrame = new JFrame();
		myFrame.setBackground(Settings.iconBackground);
		
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		demoplayerlogo l = new demoplayerlogo();
		l.setBounds(0, 5, 300, 87);
		myFrame.add(l);


		
		Object[] ress = new Object[modes.size()];
		for(int i = 0;i<modes.size();i++)
		{
			// Builds label text such as "1024x768 60hz ", so index i in the list matches index i
			// in modes.
			ress[i] = modes.get(i).getWidth()+"x"+modes.get(i).getHeight()+" "+modes.get(i).getFrequency()+"hz ";
		}
		list = new JList(ress);
		list.setVisibleRowCount(3);
		
		JScrollPane js= new JScrollPane(list);
		js.setBounds(10, 100, 280, 150);
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// A cleared selection reports index -1 and is ignored, leaving the last chosen
				// mode in place.
				if(list.getSelectedIndex()<0) return;
				mode  = modes.get(list.getSelectedIndex());
				System.out.println(mode.getWidth()+"x"+mode.getHeight()+" "+mode.getFrequency()+" hz");
				settings.setWidth(mode.getWidth());
				settings.setHeight(mode.getHeight());
				settings.setFrequency(mode.getFrequency());				
			}
		});
		
		myFrame.add(js);
		
		int defaultindex = 0;
		// The loop checks every mode, so the last 1024x768 60 Hz match wins; with no match, index
		// 0, the narrowest mode, stays selected.
		for(int i = 0;i<modes.size();i++)
		{
			if(modes.get(i).getWidth()==1024 && modes.get(i).getHeight()==768 && modes.get(i).getFrequency()==60)
			{
				defaultindex = i;
			}
		}
		// The selection listener is already attached, so this call also fills mode and settings
		// with the default.
		list.setSelectedIndex(defaultindex);
		list.ensureIndexIsVisible(defaultindex);
		
		int posy = 260;
		
		// Einstellungen
		fullscreen = new JCheckBox("fullscreen");
		fullscreen.setSelected(settings.isFullScreen());
		fullscreen.setBounds(10, posy, 75, 20);
		myFrame.add(fullscreen);
		
		fullscreen.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				 // Toggles the setting and then re-syncs the box from it, so the box shows the
				 // stored value.
				 settings.setFullScreen(!settings.isFullScreen());
				 fullscreen.setSelected(settings.isFullScreen());
			}
		});
		
		vsynch = new JCheckBox("vsynch");
		vsynch.setSelected(settings.getVsynch());
		vsynch.setBounds(85, posy, 60, 20);
		myFrame.add(vsynch);
		
		vsynch.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				 settings.setVsynch(!settings.getVsynch());
				 fullscreen.setSelected(settings.isFullScreen());
			}
		});
		antialias = new JCheckBox("antialias");
		// The next line's updateAntiAlias replaces this initial state using the fake multisample
		// factor.
		antialias.setSelected(settings.isFullScreen());
		antialias.setBounds(150, posy, 70, 20);
		myFrame.add(antialias);
		updateAntiAlias();
		antialias.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The factor flips between 1.5 (box checked) and 1; any other starting value
				// becomes 1.5.
				if(settings.getFakeMS()==1.5f)
				{
					settings.setFakeMS(1f);
				}else
				{
					settings.setFakeMS(1.5f);
				}
				updateAntiAlias();
			}
		});
		shadowqual = new JCheckBox("quality");
		shadowqual.setSelected(settings.isFullScreen());
		shadowqual.setBounds(220, posy, 90, 20);
		myFrame.add(shadowqual);
		updateShadowQual();
		shadowqual.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The shadow size fields are static, so the change is global rather than part of
				// settings. A width of 1024 becomes 2048, and any other width becomes 1024.
				if(Shadow.SHADOW_WIDTH==1024)
				{
					Shadow.SHADOW_WIDTH = 2048;
					Shadow.SHADOW_HEIGHT= 2048;	
				}else
				{
					Shadow.SHADOW_WIDTH= 1024;
					Shadow.SHADOW_HEIGHT= 1024;
				}

				System.out.println("shadowmap: "+Shadow.SHADOW_HEIGHT);
				updateShadowQual();
			}
		});
		
		posy += 30;
		
		//buttons
		JButton ok = new JButton("ok");
		myFrame.add(ok);
		ok.setBounds(10,posy, 70, 20);
		ok.addActionListener(new ActionListener() {						
			@Override
			public void actionPerformed(ActionEvent arg0) {										
				// The process keeps running; the chosen mode stays readable through the public
				// fields.
				myFrame.dispose();	
				finished = true;
			}
		});
		
		JButton cancel = new JButton("cancel");
		myFrame.add(cancel);
		cancel.setBounds(90,posy, 70, 20);
		cancel.addActionListener(new ActionListener() {						
			@Override
			public void actionPerformed(ActionEvent arg0) {							
				myFrame.dispose();	
				// Cancel exits the whole program rather than just closing the dialog.
				System.exit(0);
			}
		});
		
		
		myFrame.add(toppanel);
		KeyListener esc = new KeyListener() {					
			@Override
			public void keyTyped(KeyEvent e) {
							
			}			
			@Override
			public void keyReleased(KeyEvent e) {
						
			}
			@Override
			public void keyPressed(KeyEvent e) {
				// Escape ends the program, like cancel.
				if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
				{
					System.exit(0);
				}
			}
		};
		myFrame.addKeyListener(esc);
		// The list holds the focus, so it gets the key events.
		list.addKeyListener(esc);
		
		// The height is posy + 70 = 360, which leaves room below the buttons placed at y 290.
		myFrame.setBounds(300, 200, 306, posy+70);		
		myFrame.setResizable(false);
		
		myFrame.setVisible(true);
	}
	
	protected void updateAntiAlias() {
		// The box is checked only when the factor is exactly 1.5.
		if(settings.getFakeMS()==1.5f)
		{
			antialias.setSelected(true);
		}else
		{
			antialias.setSelected(false);
		}
		
	}
	protected void updateShadowQual() {
		// The box is checked only at width 2048; 1024 or any other size leaves it unchecked.
		if(Shadow.SHADOW_WIDTH==2048)
		{
			shadowqual.setSelected(true);
		}else
		{
			shadowqual.setSelected(false);
		}
		
	}
}
