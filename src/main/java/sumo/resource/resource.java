package sumo.resource;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Base class with default behaviour. filename and path start as NOFILENAME until set.
 */
public abstract class resource {
	public static final String NOFILENAME="no filename";
	ArrayList <ResourceReloadedListener> resourceReloadedListeners = new ArrayList<ResourceReloadedListener>();
	public String filename=NOFILENAME;
	public String path=NOFILENAME;
	
	/**
	 * Static, so it is shared by all subclasses unless they override getTypeDescr. Assigning it
	 * changes the value for every resource.
	 */
	public static String typedescr="unknown";
	boolean isArealFile=false;
	
	public boolean isRealFile() {
		return isArealFile;
	}//end isArealFile
	
	public String getTitle() {
		return filename;
	}//end get title
	
	public String getInfo() {
		return "";
	}//end get info
	
	public void setFilename(String f) {
		filename=f;
	}//end set filename
	
	/**
	 * default reload, only prints a message
	 */
	public void reload() {
		System.out.println("reload not implemented...");
	}//end reload

	/**
	 * get the filename (without path)
	 * @return filename
	 */
	public String getFilename() {
		return filename;
	}//end get filename

	/**
	 * set filepath
	 * @param p filepath
	 */
	public void setPath(String p) {
		path = p;
	}//end set path

	/**
	 * get filepath
	 * @return filepath
	 */
	public String getPath() {
		return path;
	}//end get path

	/**
	 * get type description
	 * @return Type Description
	 */
	public String getTypeDescr() {
		return typedescr;
	}//end get type description

	
	/**
	 * save resource to xml
	 * @param xmlRes xml element
	 */
	public void saveXML(Element xmlRes) {
		
	}//end save xml
	
	
	/**
	 * load resource data from xml
	 * @param xmlRes xml element
	 */
	public void loadXML(Element xmlRes) {
		
	}//end load xml
	
	
	/**
	 * add ResourceReloadedListener
	 * @param l the listener
	 */
	public void addResourceReloadedListener(ResourceReloadedListener l) {
		// Duplicate listeners are ignored. Listeners are notified in registration order.
		if (!resourceReloadedListeners.contains(l)) {
			resourceReloadedListeners.add(l);
		}//end if
	}//end add Rrel
	
	/**
	 * reload() here does not call this, so a subclass must call it after reloading.
	 */
	public void invokeResourceReloadedListeners() {
		for (ResourceReloadedListener r:resourceReloadedListeners) {
			r.wasReloaded();
		}//end for lsiteners
	}//end invoke
	
}//end class ressource
