package sumo.resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import java.util.jar.JarFile;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.app.guitest;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.common;
import sumo.opengl.loadingbar;
import sumo.project.Project;
import sumo.resource.types.FBOResource;
import sumo.util.Files;
import sumo.util.Log;

/**
 * Holds every resource of a project in insertion order. Registered resource types map filename
 * extensions to loader classes, and a flag records whether everything has been loaded.
 */
public class ResourceManager {

	ArrayList<resourceIF> resources=new ArrayList<resourceIF>();
	Vector resourceTypes=null;
	private loadingbar load = new loadingbar();
	public static boolean useRelativePath=false;
	private boolean isAllLoaded=true;


	KeyframedResource activeResourceSelect=null;
	private boolean loadFromJar=false;
	
	/**
	 * get all resources from manager
	 * @return list of resources
	 */
	public ArrayList<resourceIF> getAllResources(){
		// Returns the live list, not a copy, so changes made by callers change the manager's
		// contents.
		return resources;
	}//end get all resources
	
	/**
	 * get all resources that is of type
	 * @param c class of resourceIF
	 * @return list (ArrayList) of resources
	 */
	public ArrayList<resourceIF> getResources(Class c){
		ArrayList<resourceIF> rs = new ArrayList<resourceIF>();
		for (resourceIF r:resources) {
			// The class must match exactly, so subclasses of c are not included.
			if (r.getClass().equals(c)) {
				rs.add(r);
			}
		}
		return rs;
	}//end getResources	
	
	/**
	 * Returns one row per resource whose type description equals s: filename, type description and
	 * info. The first pass only counts matches to size the array. Every entry must extend resource
	 * or the cast fails.
	 */
	public String[][] getAllResourcesList(String s) {
		int count=0;
		Log.log("getAllResourcesList: "+s);
		for (int i=0; i<resources.size(); i++) {
			resource r = (resource) resources.get(i);
			if (r.getTypeDescr().equals(s)) {
				count++;
			}//end if
			Log.log("resource: "+r.getTypeDescr() );
		}//end for
		String[][] ret = new String[count][3];
		count=0;
		for (int i=0; i<resources.size(); i++) {
			resource r = (resource) resources.get(i);
			if (r.getTypeDescr().equals(s)) {
				ret[count][0] = r.filename;
				ret[count][1] = r.getTypeDescr(); 
				ret[count][2] = r.getInfo();
				count++;
			}//end if
		}//end for
		return ret;
	}//end getallresourceslist
	
	/**
	 * add resource type
	 * @param rt resource type
	 */
	public void addResourceType(resourceType rt) {
		if (resourceTypes==null) {
			resourceTypes = new Vector();
		}
		resourceTypes.add(rt);
	}//end add res type
	
	/**
	 * init
	 */
	public void init() {
		Log.log("resourcemanager init");
	}//end init
	
	/**
	 * get instance of resource class
	 * @param classname class name
	 * @return instance of resourceIF
	 */
	public resourceIF getResourceLoaderInstance (String classname) {
		Log.log("getResourceInstance");
		resourceIF c=null;
		
		try {
			Log.log("classname:"+classname );
			// The loader class needs a public no-argument constructor. Any failure is logged and
			// null is returned.
			Class testclass = Class.forName(classname);
			c =(resourceIF) testclass.newInstance();
		}//end 1 try
		catch (Exception e) {
			Log.error(e);
		}//end catch
		
		return c;
	
	}//end get resource instance
	
	ArrayList<String> alternativPaths = new ArrayList<String>();
	ArrayList<KeyframedResource> allKeyframedResources;
	
	public void addAlternativePath(String s) {
		if (!alternativPaths.contains(s)) {
			alternativPaths.add(s);
		}//end if
	}//end add alternative path
	
	public void fixResourcePath(resourceIF r) {
		// With relative paths on, the stored path is replaced by "data/" before the existence
		// check.
		if (useRelativePath) {
			r.setPath("data/");
		}//end if
		
		if (!fileExist(r.getPath()+r.getFilename())) {
			// Alternative paths are tried in the order they were added, and the first one where
			// the file exists is kept. If none matches, the path stays at the last alternative
			// tried.
			for (int i=0; i<alternativPaths.size(); i++) {
				r.setPath(alternativPaths.get(i));
				if (fileExist(r.getPath()+r.getFilename())) {
					return;
				}//end found it
			}//end loop alternaiv paths
		}//end if
		
	}//end fix resoucrce path
	
	/**
	 * Skips path fixing and does not register the resource's path as a search path.
	 */
	public void addNoCheck(resourceIF r) {
		resources.add(r);
		isAllLoaded=false;

	}//end add
	
	/**
	 * add resource to resource manager
	 * @param r resource to add
	 */
	public void add(resourceIF r) {
		
		//add alternative path
		if (!r.getFilename().startsWith("pbuffer") && !r.getFilename().startsWith("_vsys")) {
			// The resource's own path becomes a search path for later resources. pbuffer and _vsys
			// names are not files on disk.
			alternativPaths.add(r.getPath());
		}//end if
		
		if (!fileExist(r.getPath()+r.getFilename())) {
			fixResourcePath(r);
		}//end if
		
		resources.add(r);
		isAllLoaded=false;
		
	}//end add
	
	/**
	 * test if file exists. ignore some filenames, returns true
	 * @param filename
	 * @return true if file exists or filename contains one of the framebuffer names
	 */
	public static boolean fileExist(String filename) {
		
		// Framebuffer names count as existing wherever they appear in the string, so path fixing
		// leaves them alone.
		if (filename.contains("framebuffer 3 depth")) {
			return true;
		}
		if (filename.contains("framebuffer 1")) {
			return true;
		}
		if (filename.contains("framebuffer 2")) {
			return true;
		}
		if (filename.contains("framebuffer 3 color")) {
			return true;
		}
		File f =new File(filename);
		
		if (!f.exists()) {
			Log.log("does not exist:"+filename	);
			return false;
		}//end if
		else {
			return true;
		}//end else
	}//end fileExist
	
	/**
	 * add resource
	 * @param path path
	 * @param filename filename
	 */
	public resourceIF add(String path, String filename) {
		
		// An exact filename match returns the existing instance.
		if (allreadyloaded(filename)) {
			return getResourceByFileName(filename);
		}
		// This lookup matches the whole filename, so a name that only ends an existing filename,
		// such as "a.png" against "xa.png", is still added.
		if (getResourceByFileName(filename)!=null) {
			return null;
		}
		if (filename.equals("pbuffer")) {
			return null;
		}
		if (filename.equals("_vsys")) {
			return null;
		}
		
		addAlternativePath("demo/");
		addAlternativePath(path);
		
		boolean found=false;
		resourceIF r = null;
		try {
			// init() only logs. With no registered type, the loop below throws and the catch
			// returns null.
			if (resourceTypes==null) {
				init();
			}//end if
			
			for (int i=0; i<resourceTypes.size(); i++) {
	
				resourceType rt = (resourceType)resourceTypes.get(i);
				for (int a=0; a<rt.getFilenameExtensions().length;   a++) {
					
					//is it this resourcetype
					if (filename.toLowerCase().endsWith("."+rt.getFilenameExtensions()[a].toLowerCase())) {
						Log.log("adding resource:"+path+"/"+filename+" class: _"+rt.getLoaderclass()+"_");
						r=getResourceLoaderInstance(rt.getLoaderclass());
							r.setFilename(filename);
							
							r.setPath(path);
							
							
							isAllLoaded=false;
							found=true;
							
					}//end if
				}//end for
			}//end for resourcetypes
			
			// r is non-null only if some extension matched.
			if (r!=null) {
				fixResourcePath(r);
				
				resources.add(r);
			}
			else {
				System.out.println("RESOURCE NOT ADDED, IS NULL");
			}
			
		}//end tyr
		catch (Exception e) {
			Log.error("resourceloader error",e);
			return null;
		}//end catch
		return r;
	}//end get
	
	/**
	 * Uses exact equality, like getResourceByFileName.
	 */
	boolean allreadyloaded(String fn) {
		for (int i=0; i<resources.size(); i++) {
			resourceIF r = resources.get(i);
			if (r.getFilename().equals(fn)) {
				return true;
			}//end if
		}//end for
		
		return false;
	}//end allready loaded
	
	public Vector getResourceNames() {
		Vector v = new Vector();
		for (int i=0; i<resources.size(); i++) {
			resourceIF r = resources.get(i);
			Vector info = new Vector();
			info.add(r.getPath());
			info.add(r.getFilename());
			info.add(r.getTypeDescr());
			v.add(info);
		}//end for
		return v;
	}//end
	
	
	/**
	 * get resource with filename s
	 * @param s filename
	 * @return resource, null if dont find
	 */
	public resourceIF getResourceByFileName(String s) {
		if (s==null) {
			return null;
		}
		resourceIF r=null;
		resourceIF rr=null;
		// Scans the whole list, so with several equal filenames the last one wins. Null entries are
		// skipped.
		for (int i=0; i<resources.size(); i++) {
			r = resources.get(i);
			
			
			if (r==null) {
				System.out.println("OUGH!!!!");
			}
			else {			
				if (r.getFilename().equals(s)) {
					rr=r;
				}//end if
				
			}
		}//end for
		
		return rr;
	}//end get resource by name
	
	/**
	 * counts number of resources of a type
	 * @param filter type
	 * @return number of resources
	 */
	public int numResources(String filter) {
		int count=0;
		for (int i=0; i<resources.size(); i++) {
			resourceIF t = resources.get(i);
			if (t.getTypeDescr().equals(filter)) {
				count++;
			}//endif
		}//end for i
		return count;
	}//end num res
	
	public void printAllResources() {
		System.out.println("-----all resources");
		for (int i=0; i<resources.size(); i++) {
			resourceIF t = resources.get(i);
			System.out.println(t.getFilename());
		}//end for i
		System.out.println("---");
	}//end printAllResources
	/**
	 * Get a string array of all resources of type filter
	 * @param filter filter
	 * @return String [] array of titles
	 */
	public String [] getResourceNamesArray(String filter) {
		Log.log("namesarray:");
		int count=0;
		// The array is sized with the same filter, so count stays within bounds while the list is
		// unchanged.
		String [] titles = new String [numResources(filter)];
		for (int i=0; i<resources.size(); i++) {
			resourceIF t = resources.get(i);
			
			if (t.getTypeDescr().equals(filter)) {
				titles[count]=t.getFilename();
				count++;
			}//endif
			Log.log("namesarray:"+t.getFilename());
		}//end for i
		return titles;
	}//end get reosource names array
	
	public void copyResourcesTo(String toPath) {
		
		for (int i=0; i<resources.size(); i++) {
			resourceIF t = resources.get(i);
			if (!t.getFilename().startsWith("pbuffer") && !t.getFilename().startsWith("_vsys")) {
				// The source is path+filename and the destination is toPath+filename, so toPath
				// needs a trailing separator.
				Files.copyfile(t.getPath()+t.getFilename(), toPath+t.getFilename());
			}//end if
			Log.log("_"+t.getFilename());
		}//end for
	}//end copy file to 
	

	
	public void checkAllLoaded() {
		ArrayList<resourceIF> l = getAllResources();
		isAllLoaded=true;	
		for (resourceIF r:l) {
			// FBOResource entries are ignored when deciding whether everything is loaded.
			if (!r.isLoaded() && !(r instanceof FBOResource)) {
				isAllLoaded=false;
				break;
			}
		}//end for
	}//end all loaded
	
	public void loadResources() {
		
		// Only the flag is checked here. Every add sets it false.
		if (isAllLoaded()) {
			return;
		}//end if
		
		
		ArrayList<resourceIF> l = getAllResources();
		
		for (int i=0; i<l.size(); i++) {
	
			resourceIF r = l.get(i);
			
			if (r==null) {
				Log.log("resource is null!");
			}//end if
			else {
				if (!r.isLoaded()) {
					r.load();
				}//end if
			}//end else
		}//end for
		// Set true even if a load() left its resource unloaded.
		isAllLoaded=true;
		
		System.gc();
		
		guitest.updateResources();
		
		
		//notify keyframed resource selects after loading
		if (allKeyframedResources!=null) {
			for (KeyframedResource k:allKeyframedResources) {
				k.notifyKeysChanged();
			}//end for
		}//end if
		allKeyframedResources=null;
		
	}//end load resources
	
	public void setAllLoaded(boolean b) {
		isAllLoaded=b;
	}//end set loadied
	
	public boolean getLoadFromJar() {
		// Always returns false. getJarFile always returns null.
		return false;
	}//end getloadfromJar
	
	public JarFile getJarFile() {
		return null;
	}//end getJarFile
	
	public ArrayList<SelectorItem> getAsGuiITems(resourceIF restype) {
		ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
		// Reads the project's manager, not this instance; the local list hides the field.
		ArrayList<resourceIF> resources  = Project.getProject().getResourceManager().getAllResources();
		for (int i=0; i<resources.size(); i++) {
			// A null restype lists every resource. Items are sorted by filename.
			if (restype==null || restype.getTypeDescr().equals(resources.get(i).getTypeDescr())) {
				SelectorItem item = new SelectorItem();
				item.setTitle(resources.get(i).getFilename());
				item.setDescr(resources.get(i).getPath()+" - "+resources.get(i).getInfo());
				item.setObj(resources.get(i));
				item.setIcon(resources.get(i).getIcon());
				items.add(item);
			}	
		}//end items
		Collections.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				SelectorItem ia = (SelectorItem) a;
				SelectorItem ib = (SelectorItem) b;
				return ((resourceIF)ia.getObj()).getFilename().compareTo(((resourceIF)ib.getObj()).getFilename())	 ;
			}//end compare
		});
		return items;
	}//end getItems
	
	
	/**
	 * set "active" keyframedresource
	 * @param r
	 */
	public void setActiveResourceSelect(KeyframedResource r) {
		activeResourceSelect=r;
	}//end setActiveResourceSelect
	
	public KeyframedResource getActiveResourceSelect(  ) {
		return activeResourceSelect;
	}//end get active
	
	/**
	 * Clears the active select whatever the argument is.
	 */
	public void removeActiveResourceSelect(KeyframedResource theResource) {
		activeResourceSelect=null;
	}//end removeActiveResourceSelect

	public boolean isAllLoaded() {
		return isAllLoaded;	
	}//end isAllLoaded

	public void saveResources(Element root) {
		Element xmlResources = root.getOwnerDocument().createElement("resources");
		for (int i=0; i<resources.size(); i++) {
			// Writes filename, path and isRealFile, then lets the subclass add its own data.
			resource r = (resource) resources.get(i);
			Element el = root.getOwnerDocument().createElement("resource");
			el.setAttribute("filename", r.getFilename());
			el.setAttribute("path", r.getPath());
			el.setAttribute("isRealFile", String.valueOf(r.isRealFile()));
			r.saveXML(el);
			xmlResources.appendChild(el);
		}//end for
		root.appendChild(xmlResources);
	}//end save res xml

	
	public void setPingResourceSelectsAfterLoading(ArrayList<KeyframedResource> f) {
		allKeyframedResources = f;
	}//end setPingREsSelect...

	
	/**
	 * The class attribute must name a resourceIF with a no-argument constructor. add() runs after
	 * loadXML, so path fixing sees whatever loadXML set.
	 */
	public resourceIF addByClassName(Element er) {
		resourceIF r = null;
		System.out.println("loading by classname: "+er.getAttribute("class"));
		try {
			r = (resourceIF) Class.forName(er.getAttribute("class")).newInstance();
			r.setFilename(er.getAttribute("filename"));
			
			r.loadXML(er);
			
		}//end try
		catch (Exception e) {
			new exceptionDialog(e);
		}
		
		// A class that could not be made adds nothing, and loading goes on with the next one.
		if (r!=null) {
			add(r);
		}//end if
		return r;
	}//end addByClassName
	
	public void loadResourcesXML(Element xmlResources) {
		if (xmlResources==null) {
			return;
		}//end if
		// Finds resource elements at any depth below xmlResources.
		NodeList ress =xmlResources.getElementsByTagName("resource");
		for (int i=0; i<ress.getLength(); i++) {
			Element el = (Element) ress.item(i);
			
			// DOM returns "" for a missing attribute, so elements without a class are skipped.
			if (!el.getAttribute("class").equals("")) {
				addByClassName(el);
			}//end if
			
		}//end for each resource
		
	}//end loadResourcesXML

	
	/**
	 * Returns true if a loading pass ran and false if everything was already loaded. A progress
	 * frame is drawn before each load.
	 */
	public boolean loadingBar() {
		checkAllLoaded();

		if (!isAllLoaded()) {
			ArrayList<resourceIF> l = Project.getProject().getResourceManager().getAllResources();
			int num =l.size();
			
			for (int i=0; i<num; i++) {
				// The list and its size are read again on every step, so resources added by a
				// load() are also loaded in this pass.
				l = Project.getProject().getResourceManager().getAllResources();
				num =l.size();

				resourceIF r = l.get(i);
				System.out.println(r.getFilename() + " " + r.isLoaded());
				if (r.isLoaded()==false) {
					System.out.println("resman loading resource: "+r.getFilename());
					
					// Example: i=3 of num=12 gives 0.25. With numResourcesPredicted=6 it gives
					// 3/6=0.5. Values above 1 are clamped below.
					float f = ((float)i/(float)num);
					
					if (Project.getProject().numResourcesPredicted>0) {
						f = (((float)i)/Project.getProject().numResourcesPredicted);
					}//end if resources allreday loaded
					System.out.println("--------------------------------------------------------------------------"+f);
					
					common.switchTo2d();
					common.switchTo3d();
					GL11.glClearColor(.2f,.2f,.2f,1);
					GL11.glClear(
							GL11.GL_COLOR_BUFFER_BIT | 
							GL11.GL_DEPTH_BUFFER_BIT);
					if (f>1) { 
						f = 1;
					}//end if
					load.draw(f);
					// The window is touched only if it exists. processMessages keeps it responsive
					// during loading.
					if (Display.isCreated()) {
						Display.processMessages();
						try {
							Display.swapBuffers();
							Display.update();
						}//end try
						catch (Exception e) {
							e.printStackTrace();
						}//end catch
					}//end if Display.created
					
					r.load();
				}//end not loaded
			}//end for
			System.gc();
			return true;
		}//end if all loaded
		return false;
	}//end loadingbar
}//end resourcemanager
