/*
 * Base class for renderable plugins. PluginManager creates a subclass by reflection, sets its
 * config and calls initVariables, which fills each public Tweener or keyframed field with a new
 * named object and adds it to the vars list. getVariable finds those entries by name and
 * replaceVariable swaps them by equality. save writes the plugin's flags, each registered variable
 * and the subclass's own settings as XML. save and loadLineHeight search the GUI tree under
 * abstractLine by title to store and restore variable line heights.
 */
package sumo.plugin;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.gui.AbstractLine;
import sumo.gui.detail.Elements.PluginButton;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedInt;
import sumo.keyframing.KeyframedResource;
import sumo.project.Project;
import sumo.util.Log;

import caldaTra.Tweener;
import caldaTra.TweenerXML;
import caldaTra.easing.Cubic;

public abstract class Plugin implements PluginIF {

	private PluginConfig config;
	
	public void setConfig(PluginConfig config){
		this.config = config;
	}
	public PluginConfig getConfig(){
		return config;
	}
		
	public String getName(){		
		// Throws if called before setConfig, since the name is held only in the config.
		return config.getName();
	}
	public abstract float getVersion();
	public abstract String getAuthor();
	public abstract void render();
	public abstract void init();
	public abstract void saveXML(Element root);
	public abstract void loadXML(Element root);
	
	/**
	 * Empty default hooks; subclasses override the ones they use.
	 */
	public void setPlugKeys(String fieldname, boolean keyframed, Object keys,int mode){
	}
	public void setResource(String title, String filename, String path){
	}
	
	public void setValue(String title, boolean booleanvalue) {
	}
	
	public int getID(){
		return this.guiID;
	}	
	
	public void initVariables(){
		// IDs come from one counter shared by all plugins, so the first plugin initialised gets 1
		// and the next gets 2. Calling initVariables twice gives the plugin a new ID.
		guiIdCounter++;
		guiID = guiIdCounter;
		// getFields returns only public fields, including inherited public ones.
		Field[] publicFields = getClass().getFields();
		System.out.println("found variable fields:"+publicFields.length);
		
		for (int i=0; i< publicFields.length; i++){ 
			System.out.println("  new "+ publicFields[i].getType().toString().replaceFirst("class ", "")+": "+ publicFields[i].getName());
					
			// Field types are matched by their printed type name, so a type name containing
			// "weener" or a keyframed class's simple name is treated as that type. The field is
			// overwritten with a new object on each call.
			if (publicFields[i].getType().toString().replaceFirst("class ", "").contains("weener")){
				try {
					// Tweeners follow the project's current timer and start unkeyframed. Floats,
					// ints and booleans are keyframed; resources are not.
					Tweener f = new Tweener( new Cubic());
					f.setKeyframed(false);
					f.setTimer(new sumo.timing.timerProject());
					// The object is stored in the field before it is named and registered, so the
					// plugin's field and its vars entry are the same object.
					publicFields[i].set(this, f);
					f.setName(publicFields[i].getName());
					addVariable(f);
					f.set(0, .5f);
					
				} catch (Exception e) {
					Log.error(e);
				}
					
			}	
			
			if (publicFields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedInt.classSimpleName)){
				try {
					KeyframedInt f = new KeyframedInt();
					f.setKeyframingEnabled(true);
					publicFields[i].set(this, f);
					f.setName(publicFields[i].getName());
					addVariable(f);
				} catch (Exception e) {
					Log.error(e);
				}
					
			}	
			if (publicFields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedFloat.classSimpleName)){
				try {
					KeyframedFloat f = new KeyframedFloat();
					f.setKeyframingEnabled(true);
					publicFields[i].set(this, f);
					f.setName(publicFields[i].getName());
					addVariable(f);
				} catch (Exception e) {
					Log.error(e);
				}
			}
			if (publicFields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedBoolean.classSimpleName)){
				try {
					KeyframedBoolean f = new KeyframedBoolean();
					f.setKeyframingEnabled(true);
					publicFields[i].set(this, f);
					f.setName(publicFields[i].getName());
					addVariable(f);
				} catch (Exception e) {
					Log.error(e);
				}
			}
			if (publicFields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedResource.classSimpleName)){
				try {
					KeyframedResource f = new KeyframedResource();
					f.setKeyframingEnabled(false);
					publicFields[i].set(this, f);
					f.setName(publicFields[i].getName());
					addVariable(f);
				} catch (Exception e) {
					Log.error(e);
				}
			}

		}
		
	}

	/**
	 * Static, so it is shared by every plugin instance for the life of the program.
	 */
	static int guiIdCounter = 0;
	int guiID = 0;	
	boolean isMinimized = false;
	boolean isVisible = true;

	
	public boolean isMinimized() {
		return isMinimized;
	}
	public void setMinimized(boolean minimized) {
		this.isMinimized = minimized;
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	/**
	 * Stays -1 until set, and save writes it as the framebuffer attribute.
	 */
	private int renderFrameBuffer = -1;

	public int getFrameBuffer(){
		return renderFrameBuffer;
	}
	public void setFrameBuffer(int frameBuffer){
		this.renderFrameBuffer = frameBuffer; 
	}
	
	ArrayList<Object> vars = new ArrayList<Object>();
	
	
	public void addVariable(Object v){
		vars.add(v);
	}
	
	public void replaceVariable(Object kf, Tweener tween) {
		// Replaces every entry equal to kf, not only the first, and keeps its position in vars.
		for (int i=0;i< vars.size();i++){
			
			if (vars.get(i).equals(kf)){
				vars.set(i, tween);	
			}	
		}	
	}
	
	/**
	 * Returns the first variable whose name matches, or null.
	 */
	public Object getVariable(String title) {
		for (int i=0;i< vars.size();i++){
			Object o = vars.get(i);
			
			// Searches only keyframed and Tweener entries; any other object added through
			// addVariable is skipped.
			if (o instanceof KeyframedFloat || o instanceof KeyframedInt || o instanceof KeyframedBoolean  || o instanceof KeyframedResource ){
				if ( ((KeyFramedIF)vars.get(i)).getName().equals(title) ) return vars.get(i);
			}
			else
			if (o instanceof Tweener ){
				if ( ((Tweener)vars.get(i)).getName().equals(title) ) return vars.get(i);
			}
		}
		return null;		
	}
	
	
	public void save(Element root) {
		Element xmlPlug = root.getOwnerDocument().createElement("plugin");
		xmlPlug.setAttribute("class",getConfig().getClassName());
		xmlPlug.setAttribute("visible",String.valueOf(isVisible()));
		xmlPlug.setAttribute("minimized",String.valueOf(isMinimized()));
		xmlPlug.setAttribute("framebuffer",String.valueOf(getFrameBuffer()));
		
		// Tweener, KeyframedBoolean, KeyframedInt, KeyframedFloat and KeyframedResource entries are
		// written here. A Tweener with a line gets that line's height, read back by loadLineHeight.
		for (int i=0; i< vars.size();i++){
			Object o = vars.get(i);
			
			if (o instanceof Tweener ){
				Element el = TweenerXML.toXML(xmlPlug, (Tweener)o);
				// Needs a non-null abstractLine, since getLine reads its type at once.
				AbstractLine line = getLine(getAbstractLine(), ((Tweener)o).getName());
				if (line!=null) el.setAttribute("height",String.valueOf(line.drawableLine.getLineHeight()));
				xmlPlug.appendChild(el);
			}else if (o instanceof KeyframedBoolean || o instanceof KeyframedInt || o instanceof KeyframedFloat ){
				((KeyFramedIF) o).save(xmlPlug);
			}else if (o instanceof KeyframedResource  ){
				((KeyframedResource) o).save(xmlPlug);
			}

		}
		root.appendChild(xmlPlug);
		
		//Plugin settings
		Element xmlPlugExtra = root.getOwnerDocument().createElement("pluginsettings");
		// saveXML fills a separate pluginsettings element, which becomes the plugin element's last
		// child, after all the variable elements.
		saveXML(xmlPlugExtra);
		xmlPlug.appendChild(xmlPlugExtra);
	}	
	
	/** The variable line titled name at or below line, or null. */
	AbstractLine getLine(AbstractLine line, String name) {
		// Searches depth first, checking the line itself before its children, and stops descending
		// once a match is found, so the first match in that order wins.
		if (line.getType()==AbstractLine.TYPE_BASIC && line.getTitle().equals(name)) return line;
		AbstractLine found = null;
		for (AbstractLine al:line.childs) if (found==null) found = getLine(al, name);
		return found;
	}

	/** Gives the tween's variable line the height saved on the tween element, if both exist. */
	public void loadLineHeight(Element tween) {
		AbstractLine line = getLine(getAbstractLine(), tween.getAttribute("name"));
		// A missing height attribute reads as an empty string and returns early; a non-numeric
		// value makes parseInt throw.
		if (line==null || tween.getAttribute("height").equals("")) return;
		line.drawableLine.setLineHeight(Integer.parseInt(tween.getAttribute("height")));
		// Rebuilds the panel after each height change so the new height shows.
		getAbstractLine().rebuildPluginPanel();
	}

	AbstractLine abstractLine = null;	
	public void setAbstractLine(AbstractLine newline){
		abstractLine = newline;
	}
	public AbstractLine getAbstractLine(){
		return abstractLine;
	}
	public String getSubTitle() {
		// Returns null by default; subclasses may supply a subtitle.
		return null;
	}
	ArrayList<PluginButton> pluginButtons = new ArrayList<PluginButton>();
	public void addPluginButton(PluginButton button) {
		pluginButtons.add(button);
	}
	public ArrayList<PluginButton> getPluginButtons() {
		return pluginButtons;
	}
	
}
