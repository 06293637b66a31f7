/*
 * Contract for a file-backed asset that ResourceManager locates by path and filename, loads when
 * isLoaded is false, and writes into project XML through saveXML.
 */
package sumo.resource;

import org.w3c.dom.Element;

public interface resourceIF {

	/**
	 * override to tell something
	 * @return info text
	 */
	public String getInfo();
	
	public boolean isRealFile();
	public void setFilename(String filename);

	public void setPath(String path);

	public String getFilename();
	
	public String getPath();

	public String getTypeDescr();

	public void reload();
	public void load();
	
	public String getTitle();
	
	/**
	 * ResourceManager calls load() only on entries where this returns false.
	 */
	public boolean isLoaded();
			
	public void renderPreview();
	
	public int getIcon();

	public void saveXML(Element xmlRes);
	public void loadXML(Element xmlRes) ;


	public void invokeResourceReloadedListeners();


	public void addResourceReloadedListener(ResourceReloadedListener resourceReloadedListener);

}//eof interface resourceIF
