/*
 * Holds an ordered list of plugin title lines, each with child lines built from the plugin's XML
 * config, and lays them out as Swing components. addPlugin initialises a plugin, adds its title
 * line, builds child lines from the "variables" element via parseChilds and buttons from the
 * "detail" element, then calls rebuildPluginComponents to re-lay everything out and attach mouse
 * listeners. The mouse listeners share markedStartPos, markedEndPos and markedBaseLine with
 * drawMark to draw a rubber-band key selection across lines. renderPluginsGL walks the same list
 * to render each plugin, switching framebuffers as needed, and save hands the XML root to each
 * plugin in display order.
 */
package sumo.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sumo.app.guitest;
import sumo.gui.detail.DebugDetail;
import sumo.gui.detail.Elements.PluginButton;
import sumo.gui.detail.KeyDetail;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.lineTypeElements.guiBool;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.gui.lineTypeElements.guiInt;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.lineTypeElements.guiResource;
import sumo.gui.lines.LineIF;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.keyframing.KeyBoolean;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.math.vec2i;
import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.plugin.PluginConfig;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.util.Log;
import sumo.util.stopwatch;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.None;

public class PluginPanel extends JPanel {

	/**
	 * Set on the first press of a gesture and cleared on release; drawMark does nothing while it
	 * is null.
	 */
	private vec2i markedStartPos = null;
	/**
	 * Updated on every drag event; null means no drag has happened yet in the current gesture.
	 */
	private vec2i markedEndPos = null;
	private ScenePanel sp;
	/**
	 * Top-level plugin title lines only, in display order; nested lines live in each line's childs
	 * list.
	 */
	private ArrayList<AbstractLine> lines = new ArrayList<AbstractLine>();
	int pluginPos = 0;
	
	/**
	 * Returns the panel's own list, so changes made by the caller change the panel.
	 */
	public ArrayList<AbstractLine> getAllLines(){
		return lines;
	}
	
	public PluginPanel(ScenePanel scenePanel) {
		super();
		// With no layout manager, each line places itself at the y offset passed to
		// addToComponent.
		setLayout(null);
		this.sp = scenePanel;
	}

	

	@Override
	public void paint(Graphics g) {

		Graphics2D gd = (Graphics2D) g;
		// The whole panel is filled with the background colour before the child components are
		// painted on top.
		gd.setColor(Settings.windowBackground);
		gd.fillRect(0, 0, getWidth(), getHeight());

		this.paintComponents(g);
	}
	

	
	/**
	 * rebuild everything when a line is added/removed
	 */
	public void rebuildPluginComponents(){
		removeAll();
		int posy = 0;
		for(AbstractLine line:lines){
			if(line==null)
				lines.remove(line);
			// Each line receives the current y and returns the y where the next line starts.
			posy = line.addToComponent(this, posy,0);
		}
		repaint();
		// Numbers title lines and their direct children in display order, starting at 1. For
		// example, plugin A with two children followed by plugin B gives A=1, its children 2 and
		// 3, and B=4. drawMark matches markedBaseLine against these numbers.
		int count = 0;
		for(AbstractLine line:lines){
			
			count++;
			
			line.drawableLine.getKeyFramePanel().setTempPosition(count);
			addMouseMarkListener(line,count);
			
			for(AbstractLine c:line.childs){
				count++;
				addMouseMarkListener(c,count);
			}
			
		}
		
		
		// The scene selection panel is repainted only in GUI mode.
		if(Project.guimode){
			guitest.selectScenePanel.repaint();
		}
	}
	
	private void addMouseMarkListener(AbstractLine c, int count){
		c.drawableLine.getKeyFramePanel().setTempPosition(count);
		// A rebuild runs after every add, remove or move, and a line keeps the same key-frame
		// panel, so the flag stops listeners from stacking up.
		if(!c.getHasMouseMarkListeners()){
			c.setHasMouseMarkListeners(true);
			c.drawableLine.getKeyFramePanel().addMouseMotionListener(new MouseMotionListener() {
				
				public void mouseMoved(MouseEvent e) {
				}
				
				public void mouseDragged(MouseEvent e) {
					// No marking happens while KeyFramePanel.usingMouse is set. ignoreMouse stays
					// set from the first drag until release.
					if(!KeyFramePanel.usingMouse){
						// The first drag event of a gesture clears the keys that were marked
						// earlier in the scene.
						if(markedEndPos==null){
							sp.resetMarkedKeys();
						}
						// Swing delivers drag events to the pressed component, so these
						// coordinates are relative to the line where the drag began.
						markedEndPos = new vec2i(e.getX(),e.getY());
						KeyFramePanel.ignoreMouse = true;
						drawMark();
					}
				}
			});
			
			
			c.drawableLine.getKeyFramePanel().addMouseListener(new MouseListener() {
				
				public void mouseReleased(MouseEvent e) {
					// A release ends the gesture: positions and the flag are cleared, all mark
					// rectangles are removed, and a key detail panel opens for the scene's marked
					// keys. This also happens after a plain click.
					markedEndPos = null;
					markedStartPos  = null;
					KeyFramePanel.ignoreMouse = false;
					resetMark();
					Project.getProject().setDetailPanel(new KeyDetail(sp.markedKeys,sp));
				}
				
				public void mousePressed(MouseEvent e) {
					if(!KeyFramePanel.usingMouse){
						// drawMark uses this number to find the vertical position of the pressed
						// line.
						markedBaseLine = ((KeyFramePanelIF)e.getComponent()).getTempPosition();
						
						if(markedStartPos==null)
							markedStartPos = new vec2i(e.getX(),e.getY());
						
					}
				}
				
				public void mouseExited(MouseEvent e) {
				}
				
				public void mouseEntered(MouseEvent e) {
				}
				
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
	}

	/**
	 * Recursive. A "variablegroup" becomes a subtitle line whose XML children are parsed into it.
	 * A "variable" is looked up on the plugin by name and wrapped in a GUI type chosen by the
	 * runtime class of the value. A name the plugin does not know becomes a subtitle line prefixed
	 * "!error: ".
	 */
	public void parseChilds(PluginIF plugin, NodeList n, AbstractLine parent, PluginConfig cfg){
		for(int i = 0; i < n.getLength(); i++){
			
			Node no = n.item(i);
			Log.log("nodename:"+no.getNodeName());
			
			if(no.getNodeName().equals("variablegroup")){
				
				Element e = (Element) no;
				String title = e.getAttribute("title");
				Log.log("adding abstracline for group "+title);
				AbstractLine al = new AbstractLine(this,plugin,AbstractLine.TYPE_PLUGIN_SUBTITLE,title,null);
				parent.childs.add(al);
				//adding subchilds:
				parseChilds(plugin,no.getChildNodes(),al,cfg);
			}
			
			if(no.getNodeName().equals("variable")){
				
				Element e = (Element) no;
				String title = e.getAttribute("name");
				String defaultv = e.getAttribute("defaultValue");
				System.out.println(title+" // "+defaultv+"def-----------------------------");
				
				
				Object kf = plugin.getVariable(title);
				
				if(kf!=null){
					guiLineTypeIF f = null;
					
						if(kf instanceof Tweener){
							Tweener kfi = (Tweener)kf;
							
							String defValue = e.getAttribute("defaultValue");
							String enabledisable =  e.getAttribute("enabledisable");
							String enabled = e.getAttribute("enabled");
							
							// Only the exact, case-sensitive value "true" makes an integer
							// control, and that control's tweener gets the None easing.
							String isint = e.getAttribute("integer");
							boolean intt = false;
							if(isint!=null){
								if(isint.equals("true")){
									intt = true;
								}
							}
							if(intt){
								f = new guiInt(kfi);
								kfi.setEasing(new None());
							}
							else
								f = new guiFloat(kfi);
																
							// A non-numeric defaultValue throws NumberFormatException, which
							// reaches the catch in addPlugin.
							if(defValue!=null && !defValue.equals("")){
								f.getKeyframed().set(Float.parseFloat(defValue));
							}
							
							// An empty attribute keeps the current setting. Boolean.parseBoolean
							// gives true only for "true", ignoring case.
							if(!enabledisable.equals("")){
								f.setEnableDisableSwitch(Boolean.parseBoolean(enabledisable));
							}
							
							if(!enabled.equals("")){
								f.getKeyframed().setEnabled(Boolean.parseBoolean(enabled));
							}
							
							//tweener still has keys in list
							kfi.clear();
						}else
						if(kf instanceof KeyframedBoolean){
							KeyframedBoolean kfi = (KeyframedBoolean)kf;
							f = new guiBool(kfi);
							if(defaultv!=null && !defaultv.equals("")){
								// The boolean default is stored as a key at time 0.
								kfi.setDefaultKey(new KeyBoolean(0,Boolean.parseBoolean(defaultv),kfi));
							}
							
							kfi.clear();
						}else
						if(kf instanceof KeyframedResource){
							f = new guiResource((KeyframedResource)kf);
						}
					
					
					String defi = e.getAttribute("defaultInterpolation");
					if(defi!=null && !defi.equals("")){
						if(f.getKeyframed()!=null)
							f.getKeyframed().clear();
					}
					
					String allowi = e.getAttribute("defaultInterpolation");
					if(allowi!=null && !allowi.equals("")){
						
					}
					
					// Every recognised variable starts out non-keyframed.
					if(f!=null)
						if(f.getKeyframed()!=null)
							f.getKeyframed().setKeyframed(false);
					
					
					if(f!=null){
						AbstractLine al = new AbstractLine(this,plugin,AbstractLine.TYPE_BASIC,title,f);
						f.setAbstractLine(al);
						parent.childs.add(al);
					}else{
						// An unrecognised value type is logged and produces no line.
						Log.logError("VARIABLE UNKNOWN guilinetype!!!");
					}
				}else{
					AbstractLine al = new AbstractLine(this,plugin,AbstractLine.TYPE_PLUGIN_SUBTITLE,"!error: "+title,null);
					parent.childs.add(al);
				}
				
			}
			
			else{
				 System.out.println("pluginpanel: kf null!");
			}
		}
		
	}

	
	
	/**
	 * adds a plugin to the panel's plugin-list and eventually initializes the listeners of the plugins keyframed-panels
	 */
	public void addPlugin(PluginIF plugin) {
		try{
		// init runs before the config is read, so it can prepare the variables that parseChilds
		// looks up.
		plugin.init();
		
		AbstractLine newline = new AbstractLine(this,plugin,AbstractLine.TYPE_PLUGIN_TITLE,plugin.getConfig().getName(),null);
		lines.add(newline);
		
		newline.isMinimized = plugin.isMinimized();
		plugin.setAbstractLine(newline);
		
		// Only the first "variables" element is used; its child nodes become children of the title
		// line.
		if (plugin.getConfig().xml.getElementsByTagName("variables").getLength() != 0) {
			NodeList n = plugin.getConfig()
					.xml.getElementsByTagName("variables").item(0)
					.getChildNodes();
			parseChilds(plugin, n, newline, plugin.getConfig());

		}
		if (plugin.getConfig().xml.getElementsByTagName("detail").getLength() != 0) {
			NodeList n = plugin.getConfig()
					.xml.getElementsByTagName("detail").item(0)
					.getChildNodes();
			
			// Every child element yields a button. Its name is set only when the element has a name
			// attribute.
			if (n.getLength() > 0)
				for (int i = 0; i < n.getLength(); i++) {
					Node no = n.item(i);
					// Text and whitespace nodes between the elements are skipped.
					if (no.getNodeType() != Node.ELEMENT_NODE) continue;
					PluginButton but = new PluginButton();
					
					if (no != null&&no.getAttributes()!=null) {
						for (int j = 0; j < no.getAttributes().getLength(); j++) {
							if (no.getAttributes().item(j).getNodeName()
									.equals("name")) {
								but.setName(no.getAttributes()
										.item(j).getNodeValue());
							}
						}
					}
					
					plugin.addPluginButton(but);
					
				}
		}
		
		// The rebuild runs after all child lines exist, so the layout and listeners include them.
		rebuildPluginComponents();
		
	} catch (Exception e) {
		// Any exception, including one from parseChilds, is shown in a dialog. The title line may
		// already have been added to lines by then.
		new exceptionDialog(e);
	}

	}
	
	
	public ScenePanel getScenePanel(){
		return sp;
	}
	
	int lastFramebuffer = -1;
	ArrayList<stopwatch> watches;
	stopwatch watch;
	stopwatch w;
	
	/**
	 * Index of the FBO bound during rendering, or -1 when none is bound. It is a field, so its
	 * value carries over between calls.
	 */
	int currentFB = -1;

	/**
	 * True only while renderPluginsGL is running.
	 */
	public static boolean renderingPlugins = false;
	
	/**
	 * renders the opengl-parts of the plugins
	 */
	public void renderPluginsGL() {
		renderingPlugins = true;
		
		
		// In debug mode, each plugin gets a stopwatch and the whole pass gets one more; all are
		// handed to DebugDetail at the end.
		if(DebugDetail.doDebug){
			DebugDetail.checkGLError("pluginpanel before all lines");
			w= new stopwatch("all");
			watches = new ArrayList<stopwatch>();
		}
		int count = 0;
		for (AbstractLine line : lines) {
			if(DebugDetail.doDebug){
				watch= new stopwatch(line.plugin.getName());
				watches.add(watch);
			}
				count++;
				// Example: plugins using framebuffers 2, 2 and -1. The first binds FBO 2. The
				// second binds 2 again without unbinding. The third differs while an FBO is bound,
				// so it unbinds and renders to the default target.
				if(line.plugin.getFrameBuffer()!=currentFB && FBOManager.isFBOBound()){
					currentFB = -1;
					FBOManager.unbind();
				}
				if(line.plugin.getFrameBuffer()!=-1){
					currentFB = line.plugin.getFrameBuffer();
					FBOManager.bind(FBO.FBOs[line.plugin.getFrameBuffer()]);
				}
				
				// The viewport is set after binding, so it matches the target that is now bound.
				FBOManager.glViewport();
				
				// Hidden plugins still take part in framebuffer switching but draw nothing.
				if(line.plugin.isVisible())
					line.renderGL();
				
				
				if(DebugDetail.doDebug)
					watch.stop();
				

		}
		
		// Leaves the default framebuffer bound for whatever renders next.
		if(currentFB!=-1)
			FBOManager.unbind();
		
		if(DebugDetail.doDebug){
			w.stop();
			watches.add(w);
			DebugDetail.setWatches(watches);
			DebugDetail.checkGLError("");
		}
		
		renderingPlugins = false;
	}
	
	/**
	 * Walks down the tree, repainting the key-frame panel and value controller of every
	 * descendant.
	 */
	public void repaintTimingsChilds(AbstractLine l) {
		if(l.hasChilds()){
			for(AbstractLine ll:l.childs){
				ll.drawableLine.getKeyFramePanel().repaint();
				ll.drawableLine.repaintValueController();
				repaintTimingsChilds(ll);
			}
		}
	}
	/**
	 * repaints all keyframed timeline parts in this pluginpanel
	 */
	public void repaintTimings() {
		for (AbstractLine line : lines) {
			
			line.drawableLine.getKeyFramePanel().repaint();
			// The children of minimized lines are skipped.
			if(!line.isMinimized)
				repaintTimingsChilds(line);
			
			
		}
	}
	
	public void repaintValueControllersChilds(AbstractLine l){
		if(l.hasChilds()){
			for(AbstractLine ll:l.childs){
				if(ll.drawableLine.getValueControler()!=null)
					ll.drawableLine.getValueControler().getComponent().repaint();
				repaintTimingsChilds(ll);
			}
		}
	}
	
	/**
	 * repaint all guicomponents in every plugin line
	 */
	public void repaintValueControllers() {
		for (AbstractLine line : lines) {
			
			if(line.drawableLine.getValueControler()!=null)
				line.drawableLine.getValueControler().getComponent().repaint();
			if(!line.isMinimized)
				repaintValueControllersChilds(line);
			
			
		}
	}

	

	/**
	 * remove a AbstractLine from the pluginpanel
	 */
	public void removeLine(AbstractLine al) {
		// Removes only the line; the rebuild then re-lays out the panel and renumbers the rest.
		lines.remove(al);
		rebuildPluginComponents();
		//TODO:unload plugin itself?
	}
	/**
	 * changes line position
	 */
	public void modeLineDown(AbstractLine l) {
		// Example: for [A,B,C], moving B gives p=1; after removal the list is [A,C], and inserting
		// at 2 gives [A,C,B]. The last line stays where it is.
		int p = lines.indexOf(l);
		if(p+1<lines.size()){
			lines.remove(l);
			p++;
			lines.add(p,l);
			rebuildPluginComponents();
		}
	}
	/**
	 * changes line position
	 */
	public void modeLineUp(AbstractLine l){
		int p = lines.indexOf(l);
		
		// The first line stays in place, but the rebuild still runs.
		if(p-1>=0){
			lines.remove(l);
			p--;
			lines.add(p,l);
		}
		rebuildPluginComponents();
	}
	
	/**
	 * Every component is cast to LineIF, so only lines may be added to this panel.
	 */
	public void resetMark() {
		for(int i = 0;i<this.getComponentCount();i++){
			((LineIF)getComponent(i)).getKeyFramePanel().resetMarkedArea();
		}
	}
	
	/**
	 * marks keyframes of every line after this when on the same horizontal point
	 */
	public void drawMark() {
		if(markedStartPos==null){
			return;
		}
		boolean found = false;
		int posy = 0;
		// posy adds up key-frame panel heights up to and including the pressed line, giving the y
		// of that line's bottom edge. Every old mark is also cleared in this pass.
		for(int i = 0;i<this.getComponentCount();i++){
			KeyFramePanelIF f = ((LineIF)getComponent(i)).getKeyFramePanel();
			
			if(!found){
				posy+=f.getHeight();
				if(f.getTempPosition()==markedBaseLine && !found){
					found = true;
				}
			}
			((LineIF)getComponent(i)).getKeyFramePanel().resetMarkedArea();
		}	
		
		for(int i = 0;i<this.getComponentCount();i++){
			// Example: the pressed line is first with height 17, so posy=17. A drag to y=40 marks
			// components with y > -17 and y+25 <= 57, that is, y up to 32. Each marked line gets a
			// 17-pixel-high band from the start x to the end x; the others are cleared with -1.
			if(getComponent(i).getBounds().y>posy-34 && getComponent(i).getBounds().y+25<=markedEndPos.getY()+posy){
				((LineIF)getComponent(i)).getKeyFramePanel().setMarkedArea(markedStartPos.getX(), 0, markedEndPos.getX()-markedStartPos.getX(), 17);
			}else{
				
				((LineIF)getComponent(i)).getKeyFramePanel().setMarkedArea(-1, 0, -1, 0);
			}
			
		}	
		
	}
	/**
	 * delete marked keys of this pluginpanel
	 */
	public void deleteMarkedKeys(ArrayList<KeyFloat> markedKeys) {
		// Every line with a keyframed value controller removes the given keys from its values.
		for(int i = 0;i<this.getComponentCount();i++){
			LineIF l = (LineIF)getComponent(i);
			if(l.getValueControler()!=null)
				if(l.getValueControler().getKeyframed()!=null)
					l.getValueControler().getKeyframed().deleteKeys( markedKeys);
		}	
	}
	/**
	 * returns number of plugins
	 */
	public int getNumLayers() {
		// Counts top-level plugin lines only, not their children.
		return lines.size();
	}

	/**
	 * calls every plugin of this panel to render data to the xml-format
	 */
	public void save(Element root) {
		// Plugins save in display order, so the XML keeps the panel's order.
		for(AbstractLine line:lines){
			line.plugin.save(root);
		}
	}
	
	
	
	/**
	 * Number of the pressed line as assigned in rebuildPluginComponents; -1 before any press.
	 */
	protected int markedBaseLine = -1;
	private boolean mousePressed = false;
	private boolean mouseDragging = false;
}
