/*
 * Builds the application menu bar with four menus: file, for settings panels and project load and
 * save; add layer, generated from plugin configurations; resources; and debug. Every action works
 * through the shared Project.getProject() instance, opening detail panels with setDetailPanel and
 * reporting results with Project.setStatus. The plugin list is read once, during construction, so
 * configurations added later get no menu item.
 */
package sumo.gui;

import java.awt.ComponentOrientation;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.detail.DebugGUIDetail;
import sumo.gui.detailMenu.MidiSettings;
import sumo.gui.detailMenu.ProjectDetail;
import sumo.gui.detailMenu.SumoSettings;
import sumo.opengl.AWTGLWindow;
import sumo.plugin.PluginConfig;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.shader.SumoShader;
import sumo.util.Files;

public class menuBar extends JMenuBar{

	public menuBar() {
		setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		
		JMenu m = new JMenu("file");
		m.setMnemonic('f');
		JMenuItem item;
		m.add(item=new JMenuItem("project settings..."));
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new ProjectDetail());
			}});
		m.add(item=new JMenuItem("sumo settings..."));
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new SumoSettings());
			}});
		m.add(item=new JMenuItem("midi settings..."));
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new MidiSettings());
			}});
		
		
		
		m.add(item=new JMenuItem("load project..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		item.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				// The dialog is modal, so show blocks until the user picks a file or cancels. A
				// cancel leaves both directory and file null, which skips loading.
				FileDialog fd = new FileDialog(new JFrame(), "load project...", FileDialog.LOAD);
				fd.setFile("*.xml");
				fd.show();
				fd.dispose();
				if (fd.getDirectory() != null || fd.getFile() != null){
					String filename =fd.getDirectory()+fd.getFile(); 
					// The filename is stored before loading, so a later plain save writes back to
					// the same file.
					Project.getProject().filename = filename;
					ProjectFile.load(Project.getProject(), filename);
					Project.setStatus("loaded " + filename + "...");
				}
			}
			
		});
		m.add(item=new JMenuItem("save project..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		item.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				// With no filename yet, the user is asked for one first. Cancelling leaves it
				// empty, and the check below then skips saving.
				if (Project.getProject().filename.equals("")) {
					FileDialog fd = new FileDialog(new JFrame(), "save project...", FileDialog.SAVE);
					fd.setFile("*.xml");
					fd.show();
					fd.dispose();
					if (fd.getDirectory() != null || fd.getFile() != null){
						Project.getProject().filename =fd.getDirectory()+fd.getFile(); 
					}
				}
				// Saves only when a non-empty filename is set, and the status line repeats the
				// path.
				if (Project.getProject().filename != null && !Project.getProject().filename.equals("")){
				ProjectFile.save(Project.getProject(), Project.getProject().filename);
				Project.setStatus("saved as " + Project.getProject().filename + "...");
				}
			}
			
		});
		m.add(item=new JMenuItem("save project as..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.VK_B));
		item.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				// This action always prompts. On cancel the previous filename is kept, so the
				// project is still saved to it if one was set.
				FileDialog fd = new FileDialog(new JFrame(), "save project as...", FileDialog.SAVE);
				fd.setFile("*.xml");
				fd.show();
				fd.dispose();
				if (fd.getDirectory() != null || fd.getFile() != null){
					Project.getProject().filename =fd.getDirectory()+fd.getFile(); 
				}
				if (Project.getProject().filename != null && !Project.getProject().filename.equals("")){
				ProjectFile.save(Project.getProject(), Project.getProject().filename);
				Project.setStatus("saved as " + Project.getProject().filename + "...");
				}
			}
			
		});
		
		
	

		add(m);
		JMenu layers = new JMenu("add layer");
		layers.setMnemonic('l');
		add(layers);
		
		ArrayList<PluginConfig> plugcfgs = Project.getProject().getPluginManager().getPluginsConfigs();
		for(int i=0; i<plugcfgs.size(); i++) {
			final PluginConfig cfg = plugcfgs.get(i);
			// The class name is also stored as the item's component name, which the listener reads
			// back from the event source to choose the plugin.
			layers.add(item = new JMenuItem(cfg.getClassName()));
			item.setName(cfg.getClassName());
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					JMenuItem i =(JMenuItem)e.getSource();
					System.out.println("try instancing: " + i.getName());
					// These two checks only print diagnostics, and the layer is added regardless.
					if (Project.getProject().getCurrentScene()== null) System.out.println("scene null");
					if (Project.getProject().getPluginManager().
							getPluginInstance(i.getName()) == null) System.out.println("instance null!!");
					
					Project.getProject().getCurrentScene().addLayer(
					Project.getProject().getPluginManager().getPluginInstance(i.getName()));
					
				}
			});
		}
		
		
		JMenu reso = new JMenu("Resources");
		add(reso);
		
		reso.add(item=new JMenuItem("load resource..."));
		// Enter, with no modifier, opens the resource dialog.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		item.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				openResource();						
			}
			
		});
		
		reso.add(item = new JMenuItem("create new shader"));
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				SumoShader.createShaderResource();
			}});
		
		JMenu debug = new JMenu("Debug");
		add(debug);
		debug.add(item = new JMenuItem("panelnames"));
		item.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				Project.getProject().debugGUI = !Project.getProject().debugGUI;
			}});
		
		debug.add(item = new JMenuItem("2nd win"));
		item.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				// The new window is kept only in static Project fields, together with the
				// draw2ndwin flag.
				AWTGLWindow wi = new AWTGLWindow();
				Project.draw2ndwin = true;
				Project.win = wi;
				
			}			
		});
		
		debug.add(item = new JMenuItem("debug gui timings..."));
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new DebugGUIDetail());
			}});
		
		debug.add(item = new JMenuItem("upload window screenshot"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK));
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try {
					Rectangle r = new Rectangle(main.gui.getBounds());
					// The capture goes to the temporary directory and is named after the current
					// millisecond count, so repeated captures get distinct names unless they fall
					// in the same millisecond.
					String fn = System.getProperty("java.io.tmpdir")+"/"+System.currentTimeMillis()+".png";
					guitest.screenshot(fn, r);
					Files.uploadScreenshot(fn);
					Project.setStatus("screenshot of window uploaded... (uploads.example/screenshots/)");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}});
	}

	/**
	 * Static so that the Enter accelerator and any other caller share it. After the modal dialog
	 * closes, the chosen directory and file go to the resource manager, and the detail panel is
	 * cleared whether or not a file was chosen.
	 */
	public static void openResource() {
		FileDialog fd = new FileDialog(new JFrame(), "load...", FileDialog.LOAD);
		fd.show();
		if (fd.getDirectory() != null || fd.getFile() != null) Project.getProject().getResourceManager().add(fd.getDirectory(), fd.getFile());
		fd.dispose();
		Project.getProject().setDetailPanel(null);
	}
	
	

	
}
