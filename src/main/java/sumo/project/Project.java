/*
 * Holds the state of one open project: a fixed set of 50 scenes with a current index, the timer
 * that drives playback, the plugin and resource managers, and the GUI detail panels. Construction
 * installs the system look-and-feel, a GUI timer and an empty ScenePanel in every slot. init()
 * must run next, because it builds both managers and then fills the resource manager from the
 * resource config. Other code reaches the active instance through the static getProject(), which
 * setTimeFrames also relies on, so setProject must be called before time is set with frame
 * snapping.
 */
package sumo.project;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.jar.JarFile;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.detail.DetailIF;
import sumo.gui.dialogs.exceptionDialog;
import sumo.input.midi.MidiController;
import sumo.opengl.AWTGLWindow;
import sumo.opengl.FBO;
import sumo.opengl.OpenGLSettings;
import sumo.plugin.PluginManager;
import sumo.resource.ResourceManager;
import sumo.resource.resourceType;
import sumo.timing.timerGUI;
import sumo.util.Files;
import sumo.util.Log;
import sumo.v3d.Shader;

import caldaTra.timer.TimerIF;

public class Project {

	/**
	 * Allocated with exactly 50 slots in the constructor; the index of a slot is the scene number
	 * written to and read from project XML.
	 */
	private SceneIF[] scenes;
	private SceneIF currentScene;
	private int currentSceneNum=0;
	
	// manager-classes
	private PluginManager pluginManager;
	private ResourceManager resourceManager;
	private String configFile = "config/resources.xml";

	// opengl settings	
	private OpenGLSettings openGLSsettings;
	/**
	 * Exposed through getLength/setLength and saved as the project "length" attribute.
	 */
	private int	lengthSeconds = 30;	// default to 30 seconds
	/**
	 * Static, so every caller of getProject shares one active project until setProject replaces
	 * it.
	 */
	private static Project currentProject;
	
	private String projectName;
	private TimerIF timer;
	
	public boolean debugGUI=false;
	private boolean loadFromJar = false;
	private JarFile jarFile = null;
	
	private DetailIF detail = null; // current detailed element(plugin/layer/resource)
	private DetailIF detailMenu = null;	// menu panel for plugin/resource/layer
	
	public String revision = "";
	public String revisionDate = "";
	public String filename = "";
	
	/** number of resources, as read from file. only used for stats after loading. not runtime relyable*/
	public int numResourcesPredicted = 0;
	
	/**
	 * Read once in the constructor, so it must be set before a Project is created to choose the
	 * array type.
	 */
	public static boolean guimode = true;
	
	public static AWTGLWindow win = null;
	public static boolean draw2ndwin = false;
	/**
	 * Static, so the controller set through one Project instance is seen by all of them.
	 */
	private static MidiController midiController;
	public static boolean drawglmain = true;

	/** constructor*/
	public Project() {
		try {
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		} 
		catch (Exception e) {
			new exceptionDialog(e);
		}
		setTimer(new timerGUI());
		
		// create default name for project
		projectName="new";
		// Both branches still fill every slot with a ScenePanel below; guimode only changes the
		// declared array type.
		if(guimode)
			this.scenes = new ScenePanel[50];
		else
			this.scenes = new SceneIF[50];
		
		for(int i=0;i<this.scenes.length;i++) {
			scenes[i] = new ScenePanel();
		}
    }

	public TimerIF getTimer() {
		return timer;
	}
	public void setTimer(TimerIF timer) {
		this.timer=timer;
	}
	
	// get current time in seconds
	public float getTime() {
		return timer.getTime();
	}
	
	public void init() {
		this.pluginManager = new PluginManager();
		this.resourceManager = new ResourceManager();
		readResourceConfig();
	}

	/** 
	 * @return current PluginManager
	 *  */
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public SceneIF getCurrentScene() {
		// Resolves through currentSceneNum, not the currentScene field, so only setCurrentSceneNum
		// changes what is returned here.
		return scenes[getCurrentSceneNum()];
	}

	public int getCurrentSceneNum() {
		return currentSceneNum;
	}
	public void setCurrentSceneNum(int i) {
		// Out-of-range indices are ignored, e.g. 50 or -1 leaves the current scene unchanged.
		if(i>=0 && i<scenes.length) {
			this.currentScene = this.scenes[i];
			this.currentSceneNum = i;
		}
	}
	public void setCurrentScene(SceneIF currentScene) {
		this.currentScene = currentScene;
	}

	/** 
	 * @return ResourceManager*/
	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * reads resource config file and adds the resourcetypes/resourceIO classes to the ResourceManager */
	private void readResourceConfig() {
		try {
			System.out.println("reading resource config...");
			Document doc=null;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			// Running from a jar or via webstart loads "/resources.xml" from the classpath and
			// overwrites configFile; otherwise the relative path "config/resources.xml" is parsed
			// from the working directory.
			if((System.getProperty("sumofromjar")!=null && System.getProperty("sumofromjar").equals("true"))
					|| (System.getProperty("sumo_webstart")!=null && System.getProperty("sumo_webstart").equals("true"))) {
				configFile = "/resources.xml";
				doc = docBuilder.parse(getClass().getResource(configFile).openStream());
			}
			else {
				doc = docBuilder.parse(configFile);
			}
			doc.getDocumentElement().normalize();
			
			NodeList xmlResources = doc.getElementsByTagName("resource");

			// read resource xml-file 
			for(int i=0;i<xmlResources.getLength();i++) {

				Element e = (Element)xmlResources.item(i);

				resourceType rt = new resourceType();
				rt.setName(e.getAttribute("name"));
				rt.setLoaderclass(e.getAttribute("class"));
				
				ArrayList<String> suffixess = new ArrayList<String>();
				NodeList suffixes = e.getElementsByTagName("fileSuffix");
				for(int j=0;j<suffixes.getLength();j++) {
					Element se = (Element)suffixes.item(j);
					suffixess.add(se.getTextContent());
				}
				// toArray fills the given one-slot array when the list fits, so one suffix gives a
				// one-element array, and no fileSuffix children give that array with its slot set
				// to null.
				rt.setFilenameExtensions(suffixess.toArray(new String[]{""}));
				this.getResourceManager().addResourceType(rt);
			}
		}
		catch(Exception e) {
			// Any parse or reflection failure is only logged, leaving the resource manager with
			// whatever types were added before the error.
			Log.error(e);
		}
	}

	public OpenGLSettings getOpenGLSsettings() {
		return openGLSsettings;
	}
	public void setOpenGLSsettings(OpenGLSettings openGLSsettings) {
		this.openGLSsettings = openGLSsettings;
	}

	public int getLength() {
		return lengthSeconds;
	}
	public void setLength(int l) {
		this.lengthSeconds = l;
	}

	public static Project getProject() {
		return currentProject;
	}
	public static void setProject(Project project) {
		currentProject = project;	
	}
	
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		// Before the main GUI exists the name is only stored; afterwards the window title follows
		// it.
		if(main.gui!=null) {
			main.gui.mySetTitle(projectName);
		}
		this.projectName = projectName;
	}
	
	public int getNumFrameBuffers() {
		return FBO.FBOs.length;
	}
	
	public InputStream getInputStream(String path,String filename) {
		InputStream fileInputStream = null;
		try {
			// In jar/webstart mode path is ignored and the file is looked up at the classpath
			// root; otherwise path+filename is resolved through the class loader. Returns null if
			// the lookup throws.
			if((System.getProperty("sumofromjar")!=null && System.getProperty("sumofromjar").equals("true"))
				|| (System.getProperty("sumo_webstart")!=null && System.getProperty("sumo_webstart").equals("true"))) {
				fileInputStream = getClass().getResource("/"+filename).openStream();
			}
			else if(this.loadFromJar) {
				fileInputStream = Files.getJarInputStream(this.jarFile,filename);
			}
			else {
				ClassLoader fileLoader = sumo.v3d.Shader.class.getClassLoader();
				fileInputStream = fileLoader.getResourceAsStream(path+filename);
			}
		}
		catch(Exception e) {
			Log.error("project getBufferedInputStream",e);
			e.printStackTrace();
		}
		return fileInputStream;
	}
	
	public BufferedInputStream getBufferedInputStream(String path,String filename) {
		BufferedInputStream in = null;
		try {
			// Unlike getInputStream, this does not check the jar/webstart properties and reads
			// path+filename from the file system; returns null if opening fails.
			if(this.loadFromJar) {
				InputStream inw = Files.getJarInputStream(this.jarFile, filename);
				in = new BufferedInputStream(inw);
			}
			else {
				FileInputStream fstream = new FileInputStream(path+filename);
				in = new BufferedInputStream( fstream );
			}
		}
		catch(Exception e) {
			Log.error("project getBufferedInputStream",e);
			e.printStackTrace();
		}
		return in;
	}
	
	public String getShaderDir() {
		return "shader/";
	}
	
	public DetailIF getDetailPanel() {
		return detail;
	}
	public void setDetailPanel(DetailIF d) {
		// The previous panel is disposed before being replaced, so callers must not keep using it.
		if(detail!=null)
			detail.dispose();
		this.detail=d;
		
		if(d==null)
			guitest.scrolledDetail.setViewportView(null);
		else
			guitest.scrolledDetail.setViewportView(detail.getJPanel());

		if(detail!=null)
			((JPanel)detail).revalidate();
	}

	public DetailIF getDetailMenuPanel() {
		return detailMenu;
	}
	public void setDetailMenuPanel(DetailIF d) {
		if(detailMenu!=null)
			detailMenu.dispose();
		this.detailMenu=d;
		if(d==null)
			guitest.scrolledDetailMenu.setViewportView(null);
		else
			guitest.scrolledDetailMenu.setViewportView(detailMenu.getJPanel());
		
		if(detailMenu!=null)
			((JPanel)detailMenu).revalidate();
	}
	public MidiController getMidiController() {
		return midiController;
	}
	
	public void setMidiController(MidiController midiController) {
		Project.midiController = midiController;
	}
	
	public SceneIF getScene(int which) {
		return scenes[which];		
	}
	public int getNumScenes() {
		return scenes.length;
	}

	public static void setStatus(String string) {
		guitest.setStatus(string);
		
	}

	/** 
	 * write all scenes to XML 
	 * TODO: use SAX instead of dom
	 * 
	 * @param root XML-Element to store value in.
	 * */
	public void saveScenes(Element root) {
		for(int i=0; i<this.scenes.length;i++) {
			// Scenes without layers are skipped, and the "num" attribute records the slot so
			// loading can put each scene back at the same index.
			if(this.scenes[i].getNumLayers()>0) {
				Element xmlScene = root.getOwnerDocument().createElement("scene");
				xmlScene.setAttribute("num", String.valueOf(i));
				xmlScene.setAttribute("color", String.valueOf(this.scenes[i].getColor()));
				
				// save plugins/layers and settings
				this.scenes[i].save(xmlScene);
				
				// save timing
				this.scenes[i].saveTiming(xmlScene);
				
				root.appendChild(xmlScene);
			}
		}
	}

	public int getFPS() {
		// Fixed at 30, so a frame lasts 1/30 ≈ 0.0333 seconds.
		return 30;
	}
	
	public float getFrameLength() {
		return 1.f/getFPS();
	}
	public void setTime(Float t) {
		// The Float is unboxed on both paths, so passing null throws.
		if(Settings.snapToFrames) 
			setTimeFrames(t);
		else
			getTimer().setTime(t);		
	}
	public float getFrameSnapedTime(float t) {
		// Rounds to the nearest frame: t=1.02 gives 1.02/0.0333 ≈ 30.6, rounded to 31, returning
		// about 1.0333 seconds.
		int currentFrame = Math.round(t / getFrameLength());
		return currentFrame * getFrameLength();
	}
	
	private int setTimeFrames(float t) {
		// Truncates instead of rounding: t=1.02 gives frame 30 and time 1.0, so snapped playback
		// never jumps ahead of the requested time.
		int currentFrame = (int) (t / getFrameLength());
		float newtime = currentFrame * getFrameLength();
		Project.getProject().getTimer().setTime(newtime);
		return currentFrame;
	}
}
