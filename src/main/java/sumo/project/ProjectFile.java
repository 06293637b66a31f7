package sumo.project;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.dialogs.exceptionDialog;
import sumo.keyframing.KeyFramedBase;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.PluginIF;
import sumo.resource.types.FMODFile;
import sumo.timing.timerFMOD;
import sumo.timing.timerGUI;

import caldaTra.Tweener;
import caldaTra.TweenerXML;

/**
 * Reads and writes the project XML: a project element, then resources, then scenes.
 */
public class ProjectFile {

	
	/**
	 * load project XML from file, does nothing if filename==null
	 * @param filename
	 */
	public static void load(Project prj, String filename) {
		if(filename==null)
			return;
		
		System.out.println("loading project...");

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// project files never need external entities or DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Entity references stay unexpanded as well.
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(filename);
			
			doc.getDocumentElement().normalize();
			
			// time-source
			Element etime = (Element)doc.getElementsByTagName("timer").item(0);
			if(etime!=null) {
				timerFMOD t = new timerFMOD();
				FMODFile fmf = new FMODFile();
				fmf.setFilename(etime.getAttribute("filename"));
				fmf.setPath(etime.getAttribute("path"));
				t.setMP3(fmf);
				Project.getProject().getResourceManager().add(fmf);
				Project.getProject().setTimer(t);
			}
			
			// project
			Element ePrj = (Element)doc.getElementsByTagName("project").item(0);
			// The project element and its integer attributes are required. A missing or
			// non-numeric value ends loading in the dialog below.
			prj.setProjectName(ePrj.getAttribute("name"));
			prj.setLength(Integer.parseInt(ePrj.getAttribute("length")));
			prj.numResourcesPredicted = Integer.parseInt(ePrj.getAttribute("numresources"));
			
			// resources
			NodeList xmlResources = doc.getElementsByTagName("resources");
			
			// parse resources from xml
			prj.getResourceManager().loadResourcesXML((Element)xmlResources.item(0));
					
			// used for setting resource-references by name after loading from xml
			ArrayList<KeyframedResource> kfresources = new ArrayList<KeyframedResource>();
		
			// scenes with their layers
			NodeList xmlScenes = doc.getElementsByTagName("scene");
			
			// for all scenes in file
			for(int i=0;i<xmlScenes.getLength();i++) {
				
				Element e = (Element)xmlScenes.item(i);
				// num must be a valid scene index. A missing color defaults to 0.
				int n=Integer.parseInt(e.getAttribute("num"));
				int c=0;
				if(!e.getAttribute("color").equals("")) {
					c=Integer.parseInt(e.getAttribute("color"));
				}

				// set layer-settings to current scene
				SceneIF scene = prj.getScene(n);
				scene.loadTiming(e);			
				scene.setColor(c);				
				
				// getElementsByTagName searches all descendants, so nested plugin, tween and
				// keyframed elements are matched too.
				NodeList scenePlugins = e.getElementsByTagName("plugin");

				// for all plugins/layers in current scene
				for(int j=0;j<scenePlugins.getLength();j++) {

					Element el = (Element)scenePlugins.item(j);
					String className = el.getAttribute("class");
					
					// create new plugin-instance and add to scene
					PluginIF plug = prj.getPluginManager().getPluginInstance(className);
					
					// Missing attributes leave the plugin defaults unchanged.
					if(!el.getAttribute("framebuffer").equals(""))
						plug.setFrameBuffer(Integer.parseInt(el.getAttribute("framebuffer")));
					if(!el.getAttribute("visible").equals(""))
						plug.setVisible(Boolean.parseBoolean(el.getAttribute("visible")));
					if(!el.getAttribute("minimized").equals(""))
						plug.setMinimized(Boolean.parseBoolean(el.getAttribute("minimized")));
					
					// The layer is added before its tweens, keyframes and settings are applied.
					scene.addLayer(plug);
					
					// load tweens
					NodeList tweenElements = el.getElementsByTagName("tween");
					for(int k=0;k<tweenElements.getLength();k++) {
						Element ele = (Element)tweenElements.item(k);
						
						// The named variable must be a Tweener, or the cast aborts the whole load.
						Tweener kf = (Tweener)plug.getVariable(ele.getAttribute("name"));
						TweenerXML.fromXML(ele,kf);
						plug.loadLineHeight(ele);
						kf.printKeys();
					}
					
					// load keyframed
					NodeList kframed = el.getElementsByTagName("keyframed");
					for(int k=0;k<kframed.getLength();k++) {
						
						Element ek = (Element)kframed.item(k);
						String name = ek.getAttribute("name");
						// keyframed elements without a name are skipped.
						if(!name.equals("")) {
							System.out.println("name:" + name);
							KeyFramedIF kf = (KeyFramedIF)plug.getVariable(name);
							KeyFramedBase.parseXML(kf, ek);
							
							// set any keyframedresource objects,so that the ResourceManager can set the actual resource instance later
							if(kf instanceof KeyframedResource) {
								kfresources.add((KeyframedResource)kf);
							}
							// set resource-reference, so that setting the resource-element works
							prj.getResourceManager().setPingResourceSelectsAfterLoading(kfresources);
						}
					}
					
					// load plugin settings
					Element sett = (Element)el.getElementsByTagName("pluginsettings").item(0);
					if(sett!=null) {
						plug.loadXML(sett);
					}
				}
			}
		}
		catch(Exception e) {
			// Loading stops at the first error. Scenes, layers and resources read so far stay in
			// the project.
			e.printStackTrace();
			new exceptionDialog(e);
		}
	}
	
	/** ProjectFile.save
	 * 
	 * @param prj
	 * @param filename file to write the project XML to
	 */
	public static void save(Project prj,String filename) {
		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			Element root = doc.createElement("sumo");
			doc.appendChild(root);

			// project
			Element xmlSub = doc.createElement("project");
			// This becomes numResourcesPredicted on load and is used only for stats.
			xmlSub.setAttribute("numresources","" + prj.getResourceManager().getAllResources().size());
			xmlSub.setAttribute("name", prj.getProjectName());
			xmlSub.setAttribute("length",""+prj.getLength());
			root.appendChild(xmlSub);

			// save all settings of selected timersource (guitimer or music)
			if(Project.getProject().getTimer() instanceof timerGUI) {
				((timerGUI)Project.getProject().getTimer()).saveXML(xmlSub);
			}
			else if(Project.getProject().getTimer() instanceof timerFMOD) {
				((timerFMOD)Project.getProject().getTimer()).saveXML(xmlSub);
			}
			
			// resources
			prj.getResourceManager().saveResources(root);
		
			// scenes
			prj.saveScenes(root);
			
			// create string from dom
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			String xmlString = sw.toString();

			// write string to file
			// UTF-8, which the parser assumes for a file without an XML declaration.
			PrintWriter fout = new PrintWriter(new FileWriter(filename, StandardCharsets.UTF_8));
			fout.print(xmlString);
			fout.close();
		}
		catch(Exception e) {
			// Errors are printed and shown in a dialog, as in load.
			System.out.println(e);
			e.printStackTrace();
			new exceptionDialog(e);
		}
	}
}
