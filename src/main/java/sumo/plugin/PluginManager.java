/*
 * Loads the list of available plugins from an XML file when constructed, creating one PluginConfig
 * per plugin element, and builds plugin objects by class name on request. getPluginInstance loads
 * the class by reflection, attaches the matching config and runs initVariables, so a successful
 * call returns a new plugin with its variables set up. An unknown name or a failure is logged.
 */
package sumo.plugin;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.dialogs.exceptionDialog;
import sumo.util.Log;

public class PluginManager {
	ArrayList<PluginConfig> plugs = new ArrayList<PluginConfig>();
	static String configFile = "config/plugins.xml";

	public PluginManager() {
		loadConfig( configFile);
	}

	void  loadConfig( String filename){

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// no external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;		
				// When either the sumofromjar or the sumo_webstart property is "true", the list is
				// read from the classpath resource /plugins.xml instead of the file path, and the
				// static configFile is changed to that name.
				if ( (System.getProperty("sumofromjar") !=null && System.getProperty("sumofromjar").equals("true")) ||
						(System.getProperty("sumo_webstart") !=null && System.getProperty("sumo_webstart").equals("true")) ){
					configFile="/plugins.xml";
					doc = docBuilder.parse(getClass().getResource(configFile).openStream());
				}
				else
					doc = docBuilder.parse(filename);

				// normalize text representation
				doc.getDocumentElement().normalize();

				NodeList xmlResources = doc.getElementsByTagName("plugin");

				// Counts every plugin element in the document, at any depth, in document order.
				for (int i=0; i< xmlResources.getLength();i++){
					plugs.add(new PluginConfig((Element) xmlResources.item(i)));
				}
			}catch(Exception e){
				// Any load or parse error opens an exception dialog; configs added before the
				// error stay in the list.
				new exceptionDialog(e);
			}
		}



	public PluginIF getPluginInstance(String plugname){
		Log.log("plugin instance: "+plugname);
		PluginIF c = null;
		PluginConfig foundConfig = null;
		// The loop does not stop at a match, so if two entries share a class name the later one is
		// used.
		for (PluginConfig cfg:plugs){
			System.out.println(cfg.getClassName());
			if (cfg.getClassName().equals(plugname)) foundConfig = cfg;	

		}

		if (foundConfig != null) try {
			Log.log("plugin instance: " +plugname);


			Class testclass = Class.forName(plugname);

			// Needs a class that implements PluginIF and has a public no-argument constructor;
			// otherwise the exception is logged.
			c = (PluginIF)testclass.newInstance();

			c.setConfig(foundConfig);

			// getName below reads the config, so setConfig must come before it.
			c.initVariables();

			Log.log( "plugin instanced: "+c.getName()+" v"+c.getVersion()+ " by "+c.getAuthor());
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			Log.error("pluginloader: plugin not found: "+plugname, e);
		}
		else
			Log.log("plugin not found:"+plugname);

		return c;

	}


	public ArrayList<PluginConfig> getPluginsConfigs() {
		// Returns the live list, so changes made by callers affect later lookups.
		return plugs;
	}	


}
