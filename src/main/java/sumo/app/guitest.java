/*
 * Builds and runs the main editor window: a JFrame with no layout manager whose children (GL
 * preview, scene timeline, scene selector, resource and plugin lists, detail pane and status bar)
 * are positioned by hand in updateResize for one of three layouts. The constructor initialises
 * icons and the project, builds both selectors with their button listeners, adds the panels, and
 * registers resize and keyboard listeners. It then creates the OpenGL panel, shows the window and
 * stays in an endless repaint loop. Most components are static fields, so the static helpers and
 * every listener share the same instances, and F9 or a click on the GL view toggles a full-window
 * preview through switchBigLayout.
 */
package sumo.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.SceneSelectPanel;
import sumo.gui.Settings;
import sumo.gui.StatusBar;
import sumo.gui.detail.DebugDetail;
import sumo.gui.detail.DefaultResourceDetail;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.KeyDetail;
import sumo.gui.detail.ShaderDetail;
import sumo.gui.detail.TextureDetail;
import sumo.gui.detail.V3DDetail;
import sumo.gui.detailMenu.DefaultDetail;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.dialogs.selector.selector;
import sumo.gui.lines.BasicLine;
import sumo.gui.live.nodeframe;
import sumo.gui.menuBar;
import sumo.gui.timing.timeControlPanel;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.AWTGLPanel;
import sumo.opengl.OpenGLSettings;
import sumo.plugin.PluginConfig;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.FMODFile;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.shader.SumoShader;
import sumo.util.Log;

import caldaTra.KeyFloat;

/**
 * Components are kept in static fields so the static helpers setStatus, setFPS and updateResources
 * can reach them without holding the frame instance.
 */
public class guitest extends JFrame{
	/**
	 * Layout modes read by updateResize; any value other than LAYOUT_BIG or LAYOUT_VERTICAL,
	 * including LAYOUT_HORICONTAL, takes the row-across-the-top branch.
	 */
	public static final int LAYOUT_HORICONTAL = 0;
	public static final int LAYOUT_VERTICAL = 1;
	public static final int LAYOUT_BIG = 2;
	
	static menuBar mb;
	
	public static ScenePanel scenePanel;
	public static AWTGLPanel glPanel;
	private static StatusBar statusBar;
	public static SceneSelectPanel selectScenePanel;
	static selector plugSelector;
	public static selector resourceSelector;
	static JTabbedPane tabs;
	public static JScrollPane scrolledDetail;
	public static JScrollPane scrolledDetailMenu;
	public static JScrollPane scrolledDebugMenu;
	
	private static int myLayout = LAYOUT_VERTICAL;
	/**
	 * Layout to return to when preview mode is left; written only by switchBigLayout when entering
	 * LAYOUT_BIG.
	 */
	private static int myOldLayout = LAYOUT_VERTICAL;
	/**
	 * Exists only while the layout is LAYOUT_BIG; updateResize creates it on entry and removes it
	 * on exit.
	 */
	static timeControlPanel tcp;
	
	public static AWTGLPanel getGLPanel(){
		return glPanel;
	}
	
	/**
	 * The GL panel and status bar are not touched, so they are the only panels left on screen in
	 * preview mode.
	 */
	private void showBig(boolean b){
		tabs.setVisible(!b);
		scrolledDetail.setVisible(!b);
		selectScenePanel.setVisible(!b);
		scenePanel.setVisible(!b);
	}
	
	/**
	 * Because the frame uses absolute positioning, every child's bounds are recomputed here from
	 * the current frame size and layout; it runs on each resize, layout switch and scene-panel
	 * swap, and also refreshes the title.
	 */
	public void updateResize(){
		int width = this.getWidth();
		int height = this.getHeight();
		
		mySetTitle(Project.getProject().getProjectName());
		
		if (myLayout == LAYOUT_BIG){
			this.getContentPane().setBackground(Color.DARK_GRAY);
			setJMenuBar(null);
			showBig(true);
		}else{
			this.getContentPane().setBackground(Settings.windowBackground);
			try{
			// Restores the menu bar that preview mode removes; exceptions from the call are
			// swallowed.
			setJMenuBar(mb);
			}catch(Exception e){}
			
			// Leaving preview mode discards the time control bar, so a fresh one is built on the
			// next entry.
			if (tcp != null) this.remove(tcp);
			tcp = null;
			showBig(false);
		}
		
		if (myLayout == LAYOUT_BIG){
			statusBar.setText("press f9 to quit preview mode.... ");
			
			// Preview uses a fixed 16:9 area: 1280 * 9/16 = 720, giving a 1280x720 GL view centred
			// horizontally; with a 1680-wide frame its x is (1680-1280)/2-8 = 192.
			float f = 9f/16f;
			int w = 1280;
			int h = (int)(w*f);
			System.out.println(h);
			
			if (tcp == null){
				tcp = new timeControlPanel(scenePanel);
				this.add(tcp);
			}
			// The 500-wide time control bar is centred at the top; for a 1680-wide frame x =
			// (1680-500)/2 = 590.
			tcp.setBounds((this.getWidth()-500)/2,-3,500,30);
			
			glPanel.setBounds((this.getWidth()-w)/2-8,27,w,h);
			
		}else if (myLayout == LAYOUT_VERTICAL){
			// Vertical layout: a fixed 640x360 GL view at top left, the scene selector and
			// timeline to its right, and the tabs and detail pane beneath it. For a 900-high frame
			// and a 28-high status bar the tabs get 900-28-360-58 = 454 px.
			glPanel.setBounds(0,8,640,360);
			selectScenePanel.setBounds(650, 0, width-660, 27);
			
			tabs.setBounds(0, 10 + glPanel.getHeight(), 300, height-statusBar.getHeight()-glPanel.getHeight()-58);
			tabs.setBorder(null);
			
			// The resource list is sized explicitly, 70 px shorter than the tabs holding it and
			// offset 10 across and 35 down.
			resourceSelector.scrollList.setBounds(10,35,280,height-statusBar.getHeight()-glPanel.getHeight()-108-20);

			scrolledDetail.setBounds(310, 32+glPanel.getHeight(), 330, height-statusBar.getHeight()-glPanel.getHeight()-82);
			scrolledDetail.setBorder(null);
			scenePanel.myResize(650, 30, width-glPanel.getWidth()-20, height-statusBar.getHeight()-5-selectScenePanel.getHeight()-10);
		}else{
			// Remaining layout: detail pane, GL view and tabs in a row across the top, all as tall
			// as the GL view, with the scene selector and a full-width timeline below them.
			glPanel.setBounds(scrolledDetail.getWidth()+scrolledDetail.getBounds().x+10, 0,640,360);
			selectScenePanel.setBounds(0, glPanel.getHeight()+10, width - 5 , 27);
			scenePanel.myResize(0, 10 + glPanel.getHeight()+ 27, width-10, height - 10 - 42 - glPanel.getHeight()-statusBar.getHeight()-5);
			scrolledDetail.setBounds(0, 0, 340, glPanel.getHeight());
			tabs.setBounds(glPanel.getWidth()+glPanel.getBounds().x+10, 0, 270, glPanel.getHeight());
		}
		
		
		if (myLayout == LAYOUT_BIG){
			// The status bar sits 20 px lower in preview mode, where no menu bar is shown.
			statusBar.setBounds(0, getHeight()-55, getWidth(),28);	
		}else{
			statusBar.setBounds(0, getHeight()-75, getWidth(),28);
		}
		
		// Copies the on-screen GL size into the project's OpenGL settings so they match the area
		// just assigned; this is also where the panel's enabled flag is set.
		Project.getProject().getOpenGLSsettings().setWidth(glPanel.getWidth());
		Project.getProject().getOpenGLSsettings().setHeight(glPanel.getHeight());
		glPanel.enabled = true;
	}
	
	
	
	/**
	 * Kept as fields so the button listeners read the list selection at the moment of the press
	 * rather than when the selector was built.
	 */
	selector psel;
	selector sel;
	
	/**
	 * Lists every configured plugin by name, storing its class name as the item object; the single
	 * insert button instantiates the selected plugin and adds it as a layer to the current scene.
	 */
	selector getPluginSelector(){
		ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
		
		ArrayList<PluginConfig> plugcfgs = Project.getProject().getPluginManager().getPluginsConfigs();
		for (int i=0; i<plugcfgs.size();i++){
			SelectorItem item = new SelectorItem();
			item.setTitle(plugcfgs.get(i).getName());
			item.setDescr(plugcfgs.get(i).getClassName());
			item.setObj(plugcfgs.get(i).getClassName());
			item.setIcon(plugcfgs.get(i).getIcon());
			items.add(item);
		}
		
		
		ArrayList<Button> rsbuttons = new ArrayList<Button>();
		Button b = new Button(Icons.ICON_LAYER_INSERT, "insertlayer");
		rsbuttons.add(b);
		psel = new selector(this, items, rsbuttons,null);

		b.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				// Nothing is inserted when no plugin is selected in the list.
				SelectorItem si = (SelectorItem)psel.jl.getSelectedValue();
				
				if (si == null){
					System.out.println("si null!!!");
					return;
				}
				System.out.println((String)si.getObj());
				if (Project.getProject().getCurrentScene() == null){
					System.out.println("scene null");
				}
				
				// The class name stored by setObj above is what the plugin manager uses to create
				// the instance.
				Project.getProject().getCurrentScene().addLayer(Project.getProject().getPluginManager().getPluginInstance((String)si.getObj()));
			}

			public void mouseReleased(MouseEvent e) {
			}
			
		});
		
		
		return psel;
	}
	
	
	static Button btFilter_img;
	static Button btFilter_v3d;
	static Button btFilter_shader;
	static Button btFilter_music;
	
	
	
	/**
	 * Each filter listener calls this before highlighting its own button, so at most one filter is
	 * active at a time.
	 */
	private void setFilterbuttonsOFF(){
		btFilter_shader.isActive = false;
		btFilter_shader.repaint();
		btFilter_v3d.isActive = false;
		btFilter_v3d.repaint();
		btFilter_img.isActive = false;
		btFilter_img.repaint();
		btFilter_music.isActive = false;
		btFilter_music.repaint();
	}
	
	
	/**
	 * Builds the resources tab: four action buttons (open, insert, hold-to-preview, new shader)
	 * and four type-filter buttons, each wired to its own listener.
	 */
	private selector getResourceSelector(){
		ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
		
		ArrayList<PluginConfig> plugcfgs = Project.getProject().getPluginManager().getPluginsConfigs();
		for (int i=0; i<plugcfgs.size();i++){
			SelectorItem item = new SelectorItem();
			item.setTitle(plugcfgs.get(i).getName());
			item.setDescr(plugcfgs.get(i).getClassName());
			items.add(item);
		}
		
		
		ArrayList<Button> rsbuttons = new ArrayList<Button>();
		
		Button b_open = new Button(Icons.ICON_FOLDER, "open");
		Button b = new Button(Icons.ICON_VIEW, "preview");
		Button b_insert = new Button(Icons.ICON_LAYER_INSERT, "insert");
		Button b_newshader = new Button(Icons.RESOURCE_SHADER_NEW,"create new shader");
		
		
		rsbuttons.add(b_open);
		rsbuttons.add(b_insert);
		rsbuttons.add(b);
		rsbuttons.add(b_newshader);
		
		ArrayList<Button> filterbuttons = new ArrayList<Button>();
		btFilter_img = new Button(Icons.RESOURCE_IMAGE, "filter images");
		btFilter_v3d = new Button(Icons.RESOURCE_V3D, "filter v3d files");
		btFilter_shader = new Button(Icons.RESOURCE_SHADER, "filter shader");
		btFilter_music = new Button(Icons.RESOURCE_MUSIC, "filter music");
		filterbuttons.add(btFilter_img);
		filterbuttons.add(btFilter_v3d);
		filterbuttons.add(btFilter_shader);
		filterbuttons.add(btFilter_music);
		
		sel = new selector(this, items, rsbuttons,filterbuttons);
		
		btFilter_shader.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {
			}public void mouseExited(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
				// Toggle: pressing the active filter clears every filter and lists all resources
				// (null filter); otherwise only resources matching a new sShader passed as the
				// filter are listed and this button alone is highlighted.
				if (btFilter_shader.isActive){
					setFilterbuttonsOFF();
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
				}else{
					
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new sShader()));
					setFilterbuttonsOFF();
					btFilter_shader.isActive = true;
					btFilter_shader.repaint();
				}
				
				resourceSelector.repaint();
			}public void mouseReleased(MouseEvent e) {
			}
		});
	
		// Same toggle as the shader filter, with a textureFile as the filter.
		btFilter_img.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}public void mouseExited(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				if (btFilter_img.isActive){
					setFilterbuttonsOFF();
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
				}else{
					
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new textureFile()));
					setFilterbuttonsOFF();
					btFilter_img.isActive = true;
					btFilter_img.repaint();
				}
				resourceSelector.repaint();
			}
		});
		
		
		// Same toggle as the shader filter, with a v3d as the filter.
		btFilter_v3d.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}public void mouseExited(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				if (btFilter_v3d.isActive){
					setFilterbuttonsOFF();
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
				}else{
					
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new v3d()));
					setFilterbuttonsOFF();
					btFilter_v3d.isActive = true;
					btFilter_v3d.repaint();
				}
				resourceSelector.repaint();
			}
		});
		
		// Same toggle as the shader filter, with an FMODFile as the filter.
		btFilter_music.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}public void mouseExited(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				if (btFilter_music.isActive){
					setFilterbuttonsOFF();
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
				}else{
					
					resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new FMODFile()));
					setFilterbuttonsOFF();
					btFilter_music.isActive = true;
					btFilter_music.repaint();
				}
				resourceSelector.repaint();
			}
		});
		
		

		// Hold-to-preview: the selected resource is shown in the GL panel while the button is
		// held, and the preview is cleared on release.
		b.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				SelectorItem si = (SelectorItem)sel.jl.getSelectedValue();
				if (si == null) return;
				getGLPanel().setPreview((resourceIF)si.getObj());
			}
			public void mouseReleased(MouseEvent e) {
				getGLPanel().setPreview(null);
				
			}
		});
		
		// Wraps the selected resource in a new layer: a plugin is instantiated by class name,
		// added to the current scene, and its keyframed variable is pointed at the resource. Only
		// v3d and sShader items are handled; other types do nothing.
		b_insert.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				SelectorItem si = (SelectorItem)sel.jl.getSelectedValue();
				if (si == null) return;
				if (si.getObj() instanceof v3d){
					String s = "sumo.plugins.v3dplayer.Main";
					PluginIF p = Project.getProject().getPluginManager().getPluginInstance(s);
					Project.getProject().getCurrentScene().addLayer(p);
					// The plugin's variable named "scene" is taken to be a KeyframedResource and
					// receives the v3d.
					KeyframedResource kfr = (KeyframedResource)p.getVariable("scene");
					kfr.setResource((resourceIF)si.getObj());
				}else if (si.getObj() instanceof sShader){
					String s = "sumo.plugins.shaderBuilderExample.ShaderBuilderExample";
					PluginIF p = Project.getProject().getPluginManager().getPluginInstance(s);
					Project.getProject().getCurrentScene().addLayer(p);
					// For shaders the variable is named "rShader" instead.
					KeyframedResource kfr = (KeyframedResource)p.getVariable("rShader");
					kfr.setResource((resourceIF)si.getObj());
				}
			}
		});
		
		b_newshader.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				SumoShader.createShaderResource();
			}
		});
		
		b_open.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				menuBar.openResource();
			}
		});
		
		
		
		return sel;
	}
	
	
	
	
	

	/**
	 * Order matters: icons and the project must be ready before the selectors are built, and the
	 * constructor does not return once the repaint loop below starts.
	 */
	guitest(){
		
		// Must run before any Button or icon lookup below.
		Icons.init(getClass());
		
		
		// Initialised before the selectors, which read the plugin configurations from the project.
		Project.getProject().init();
		
		main.gui = this;
		
		
		mb = new menuBar();
		setIconImage(Icons.getImage(Icons.SUMO).getImage());
		setJMenuBar(mb);
		
		
		plugSelector = getPluginSelector();
		
		
		resourceSelector = getResourceSelector();
		
		
		// The resource list starts empty; it is filled by the filter buttons or updateResources.
		resourceSelector.setItems(new ArrayList<SelectorItem>());
		// Releasing the mouse on a list entry opens the matching detail panel through
		// showResourceDetail.
		resourceSelector.jl.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
				SelectorItem si = (SelectorItem)resourceSelector.jl.getSelectedValue();
				if (si == null) return;
				showResourceDetail(si.getObj());
			}
		});
		
		
		// The view passed to the constructor is replaced on the next line.
		scrolledDetailMenu = new JScrollPane(new DefaultDetail(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolledDetailMenu.setViewportView(new DefaultDetail());

		// Same pattern as the menu tab: the debug tab's real view is a DebugDetail.
		scrolledDebugMenu = new JScrollPane(new DefaultDetail(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolledDebugMenu.setViewportView(new DebugDetail());
		
		scrolledDetail = new JScrollPane(new DefaultDetail(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolledDetail.setViewportView(new DetailEmpty());
		// Each scroll step moves the detail pane by 35 px.
		scrolledDetail.getVerticalScrollBar().setUnitIncrement(35);
		this.add(scrolledDetail);
		
		
		tabs = new JTabbedPane();
		tabs.setBackground(Settings.windowBackground);
		tabs.add("resources", resourceSelector);
		tabs.add("plugins", plugSelector);
		tabs.add("menu", scrolledDetailMenu);
		tabs.add("debug", scrolledDebugMenu);
		
		// Keeps the tabs from taking keyboard focus, so key presses reach the frame's key
		// listener; the GL panel is made unfocusable for the same reason.
		tabs.setFocusable(false);
		this.add(tabs);
		
		// From here on, every component is placed only by setBounds, mainly in updateResize.
		this.setLayout(null);
		
		scenePanel = new ScenePanel();
		// Provisional bounds; updateResize replaces them on the first resize.
		scenePanel.setBounds(0, 50, 600, 800);
		add(scenePanel);
		
		selectScenePanel = new SceneSelectPanel();
		selectScenePanel.setMainwindow(this);
		add(selectScenePanel);
		
		// Re-applies the current scene now that the scene panel and scene selector exist.
		Project.getProject().setCurrentScene(Project.getProject().getCurrentScene());
		
		this.addComponentListener(new ComponentAdapter() {
	           @Override
	           public void componentResized(ComponentEvent evt) {
	        	   updateResize();
	           }
		});
		
		
		
		
		// Keyboard shortcuts: arrows move the time cursor or keys, K and J jump to the next or
		// previous visible key, L, A, F2 and F9 run single actions.
		addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				
				if (e.getKeyCode() == KeyEvent.VK_LEFT){
					
					// With Alt, the arrows shift the keys of an open KeyDetail by 1 frame, or by
					// 10 with Shift; without Alt they move the timeline cursor the same distances.
					if (e.isAltDown()){
						if (Project.getProject().getDetailPanel() instanceof KeyDetail){
							if (e.isShiftDown())
								((KeyDetail)Project.getProject().getDetailPanel()).moveKeysFrames(-10);
							else
								((KeyDetail)Project.getProject().getDetailPanel()).moveKeysFrames(-1);
						}
					}else {
						if (e.isShiftDown())
							scenePanel.moveCursorFrame(-10);
						else scenePanel.moveCursorFrame(-1);
					}
					
				}else if (e.getKeyCode() == KeyEvent.VK_RIGHT){  
					if (e.isAltDown()){
						if (Project.getProject().getDetailPanel() instanceof KeyDetail){
							if (e.isShiftDown())
								((KeyDetail)Project.getProject().getDetailPanel()).moveKeysFrames(10);
							else
								((KeyDetail)Project.getProject().getDetailPanel()).moveKeysFrames(1);
						}
					}else {
						if (e.isShiftDown())
							scenePanel.moveCursorFrame(10);
						else scenePanel.moveCursorFrame(1);
					}
					
				}
				
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
					System.out.println("holla");
					
				}
				
				
				
				else if (e.getKeyCode() == KeyEvent.VK_K){
					// K: picks the last key, in list order, lying more than 0.1 after the current
					// time. With time 2.0 and keys 1.0, 2.05, 3.0, 5.0, the key at 2.05 is skipped
					// and the time becomes 5.0; with no match the time is unchanged.
					ArrayList<KeyFloat> keys = Project.getProject().getCurrentScene().getAllVisibleKeys();

					float newtime = Project.getProject().getTime();
					for (KeyFloat key : keys){
						if (key.getTime() > Project.getProject().getTime()+0.1f){
							newtime = key.getTime();
						}
					}
					Project.getProject().getTimer().setTime(newtime);
					// Recentres the timeline when the new cursor falls past the right edge of the
					// visible key area.
					if (scenePanel.getTimeInPixelsScreen(newtime) > scenePanel.getWidth()-BasicLine.POS_KEYFRAMEPANEL-20){
						scenePanel.centerCursor();
					}
					scenePanel.repaintTimings(false);
				}
				
				else if (e.getKeyCode() == KeyEvent.VK_J){
					// J: picks the first key, in list order, lying before the current time; with
					// keys 1.0 and 3.0 and time 4.0 it jumps to 1.0.
					ArrayList<KeyFloat> keys = Project.getProject().getCurrentScene().getAllVisibleKeys();
					
					float newtime = Project.getProject().getTime();
					boolean found = false;
					for (KeyFloat key : keys){
						if (!found && key.getTime() < Project.getProject().getTime()){
							found = true;
							newtime = key.getTime();
						}
					}
					Project.getProject().getTimer().setTime(newtime);
					System.out.println(scenePanel.getTimeInPixelsScreen(newtime) + " // " + BasicLine.POS_KEYFRAMEPANEL);
					// A negative screen position means the cursor is off the left edge, so the
					// view is recentred.
					if (scenePanel.getTimeInPixelsScreen(newtime) < 0){
						scenePanel.centerCursor();
					}
					scenePanel.repaintTimings(false);
				}
				
				else if (e.getKeyCode() == KeyEvent.VK_L){
					// L only acts when a KeyDetail is the current detail panel.
					if (Project.getProject().getDetailPanel() instanceof KeyDetail)
						((KeyDetail)Project.getProject().getDetailPanel()).moveToTime();

				}
				
				else if (e.getKeyCode() == KeyEvent.VK_A){
					// A adds a new instance of the plugin class named here.
					scenePanel.addPlugin(Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.cube.Cube"));
				}
				
				else if (e.getKeyCode() == KeyEvent.VK_F2){
					new nodeframe();
				}
				
				else if (e.getKeyCode() == KeyEvent.VK_F9){
					// F9 toggles preview mode; a press on the GL panel does the same.
					switchBigLayout();
				}
				
				
				
			}
			public void keyReleased(KeyEvent arg0) {}public void keyTyped(KeyEvent arg0) {}
		});
		
		
		// Catching Throwable also reports Errors, not only exceptions; on failure glPanel stays
		// null and all the start-up below is skipped.
		try{
			glPanel = new AWTGLPanel(new OpenGLSettings());
			
			
			glPanel.setFocusable(false);
			// Initial bounds come from the GL settings; updateResize replaces them on the first
			// resize.
			glPanel.setBounds(630,0,glPanel.getSettings().getWidth(),glPanel.getSettings().getHeight());
			glPanel.setPreferredSize(new Dimension(640, 480));
			glPanel.setScene(Project.getProject().getCurrentScene());
			add(glPanel);
			
			glPanel.addMouseListener(new MouseListener(){

				public void mouseReleased( MouseEvent e ) {}
				public void mousePressed(MouseEvent arg0) {
					switchBigLayout();
				}
				public void mouseExited( MouseEvent e ) {}
				public void mouseEntered( MouseEvent e ) {}
				public void mouseClicked( MouseEvent e ) {}});
		}catch(Throwable e){
			new exceptionDialog(new Exception("error creating opengl panel: "+e.getLocalizedMessage()));
		}
		
		// The status bar, close behaviour, window size and repaint loop all depend on the GL panel
		// having been created.
		if (glPanel != null){
			statusBar = new StatusBar();
			add(statusBar);
			statusBar.setBounds(0, getHeight()-20, getWidth()-10,25);
			statusBar.setBackground(Settings.lineBackground);
			
			this.setDefaultCloseOperation(EXIT_ON_CLOSE);
			// Opens the first scene before the scene panel is linked to the GL panel.
			selectScenePanel.changeScene(0);
			scenePanel.setGlPanel(glPanel);
			setSize(1680,900);
			
			
			KeyboardFocusManager.getCurrentKeyboardFocusManager();
			this.setVisible(true);
			
			statusBar.setText("revision: "+Project.getProject().revision + "  " + Project.getProject().revisionDate);
			
			
			
			// Settings are loaded after the window is shown; maximising then triggers a resize and
			// so a new layout.
			Settings.loadSettings();
			if (Settings.maximizeAtStart){
				this.setExtendedState(JFrame.MAXIMIZED_BOTH);
			}
			
			this.setVisible(true);
			
			// repaint loop: redraws the GL views and, while playing, the timeline
			while (true) {
				// While playing, each pass sleeps about 5 ms then redraws the GL views and the
				// timeline; when paused, only the GL views are redrawn. Exceptions are logged and
				// the loop continues.
				try {
					if (Project.getProject().getTimer().isPlaying()) {
						Thread.sleep(5);
						if (Project.drawglmain) glPanel.repaint();
						if (Project.draw2ndwin) Project.win.repaintGL();
						scenePanel.repaintTimings(false);
					} else {
						if (Project.drawglmain) glPanel.repaint();
						if (Project.draw2ndwin) Project.win.repaintGL();
						Thread.sleep(5);
					}
					
					// In preview mode the time control bar is repainted only if it was last
					// painted more than 50 ms ago.
					if (myLayout == LAYOUT_BIG && tcp != null){
						if (System.currentTimeMillis()-tcp.lastpaint > 50) tcp.repaint();
					}
					
				} catch (Exception e) {
					Log.error(e);
				}
			}
			
		}
	}
	
	
	
	/**
	 * Remembers the layout in use before entering preview, so the next call restores that layout
	 * instead of a fixed default.
	 */
	protected void switchBigLayout() {
		if (myLayout != LAYOUT_BIG){
			myOldLayout = myLayout;
			setSumoLayout(LAYOUT_BIG);
		}else  setSumoLayout(myOldLayout);
	}

	/**
	 * Relies on statusBar, which the constructor creates only after the GL panel exists.
	 */
	public static void setFPS(int fps){
		statusBar.setFPS(fps);
	}
	
	public static void setStatus(String text){
		statusBar.setText(text);
	}
	
	
	public void mySetTitle(String t){
		setTitle("sumo - "+ t);
	}
	
	/**
	 * Swaps in a new timeline panel, points the GL panel at it and re-lays out; ignored when there
	 * is no GL panel or the argument is null.
	 */
	public void setScenePanel(ScenePanel sp){
		if (glPanel == null) return;
		
		if (sp == null) return;
		
		remove(scenePanel);
		scenePanel = sp;
		scenePanel.setBounds(0, 50, 600, 800);
		add(scenePanel);
		glPanel.setScene(sp);
		updateResize();
	}
	
	/**
	 * Refreshes the resource list with the active filter kept; only in GUI mode. The filter
	 * listeners ensure at most one button is active, and with none the null filter lists
	 * everything.
	 */
	public static void updateResources(){
		if (Project.guimode){
			resourceIF filter = null;
			
			if (btFilter_img.isActive) filter = new textureFile();
			if (btFilter_v3d.isActive) filter = new v3d();
			if (btFilter_shader.isActive) filter = new sShader();
			if (btFilter_music.isActive) filter = new FMODFile();
			
			resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(filter));
			resourceSelector.repaint();
		}
	}
	
	
	public int getSumoLayout(){
		return myLayout;
	}
	/**
	 * Setting the layout re-lays out the window at once.
	 */
	public void setSumoLayout(int l){
		myLayout = l;
		updateResize();
	}
	
	/**
	 * Chooses a type-specific detail panel for shaders, textures and v3d files; any other object
	 * is cast to resourceIF and shown in the default resource detail.
	 */
	public void showResourceDetail(Object si){
		if (si instanceof sShader){
			sShader s = (sShader)si;
			Project.getProject().setDetailPanel(new ShaderDetail(s));
		}else if (si instanceof textureFile){
			textureFile s = (textureFile)si;
			Project.getProject().setDetailPanel(new TextureDetail(s));
		}else if (si instanceof v3d){
			v3d s = (v3d)si;
			Project.getProject().setDetailPanel(new V3DDetail(s));
		}
		else Project.getProject().setDetailPanel(new DefaultResourceDetail((resourceIF)si));
	}
	
	/**
	 * Captures the given screen rectangle with a Robot and writes it as a PNG to filename; any
	 * failure, including from the Robot or the file write, is reported in an exception dialog.
	 */
	public static void screenshot(String filename,Rectangle rectangle){
		try{
		Robot robot = new Robot();
		BufferedImage image = robot.createScreenCapture(rectangle);
		File file = new File(filename);
		ImageIO.write(image, "png", file);
		}catch(Exception e){
			new exceptionDialog(e);
		}
	}
	
}
