/*
 * Reads one plugin entry's name, class and icon attributes from its XML element and registers the
 * icon with Icons, keeping the returned number for getIcon. getInstance asks the project's
 * PluginManager for a new plugin of this class.
 */
package sumo.plugin;

import org.w3c.dom.Element;

import sumo.gui.Icons;
import sumo.project.Project;

public class PluginConfig{

	String name = "";
	String className = "";
	String iconFile = "";	
	int iconNum = -1;
	public Element xml;
	public PluginConfig(Element el){
		xml = el;
		name = el.getAttribute("name");
		className = el.getAttribute("class");
		iconFile= el.getAttribute("icon");
		iconNum = Icons.addIcon(getClass(),Icons.path+iconFile);
	}
	
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name =name;
	}
	public String getClassName(){
		return className;
	}
	public void setClassName(String className){
		this.className = className;
	}	
	public int getIcon(){
		return iconNum;
	}
	public void setIconFile(String iconFile){
		// Changes only the stored file name; getIcon keeps returning the number registered in the
		// constructor.
		this.iconFile = iconFile;
	}
	public PluginIF getInstance(){
		return Project.getProject().getPluginManager().getPluginInstance(getClassName());
		
	}
}
