package sumo.resource;

/**
 * Maps filename extensions, given without the dot and matched ignoring case, to the fully
 * qualified loader class that ResourceManager creates by reflection.
 */
public class resourceType {

	private String name="";
	/**
	 * Must be set before the type is used to add files.
	 */
	private String [] filenameExtensions;
	private String loaderclass;
	
	public String getName() {
		return name;
	}//end get Name

	public void setName(String name) {
		this.name = name;
	}//end setName

	public void setFilenameExtensions(String[] s) {
		filenameExtensions=s;
	}//end set filename extension
	
	public String[] getFilenameExtensions() {
		return filenameExtensions;
	}//end get filename extensions

	public String getLoaderclass() {
		return loaderclass;
	}//end get loader class

	public void setLoaderclass(String loaderclass) {
		this.loaderclass = loaderclass;
	}//end set loaderclass

}//end restype
