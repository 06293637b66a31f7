/*
 * Holds application-wide colors, fonts and flags as static fields that the GUI classes read
 * directly, and persists part of them to config/settings.xml. saveSettings writes three main
 * colors, the maximizeAtStart flag and the main window's layout number. loadSettings reads the
 * same elements back by tag name and applies each by its name attribute. Both rely on main.gui
 * being set: saving asks it for the layout, and loading ends by telling it to update its size.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Font;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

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

import sumo.app.main;

public class Settings {
	
	//timing ------------------------------------------------------
	public static final Color timing_cursor = new Color(0x616161);
	public static final Color lineBackground = new Color(0xdddddd);
	public static final Color lineTitleBackground = new Color(0xcccccc);
	public static final Color lineBackgroundOver = new Color(0xeeeeee);
	public static final Color lineTitleBackgroundOver = new Color(0xBBBBBB);
	public static final Color lineTitleColor = new Color(0x666666);
	public static final Color iconBackground= new Color(0xcccccc);
	
	
	//window
	public static final Color windowBackground = lineBackground;
	
	public static Color pluginTitleBackground = new Color(0xaaaaaa);
	public static Color pluginTitleColor = new Color(0xffffff);

	public static Color mainColor1 = new Color(0x36a8ff);
	public static Color mainColor2 = new Color(0xff36cd);
	public static Color mainColor1a = new Color(0x277ab9);
	
	//scene/layer
	public static final Color[] sceneColors = {pluginTitleBackground,new Color(0xffa0a0),new Color(0xA0A9FF),new Color(0xA0ECFF),new Color(0xA0FFA9),new Color(0xffa0f3),new Color(0xFFFEA0),new Color(0xffd3a0)};

	//fonts
	public static final Font verybigfont = new Font("Arial",Font.BOLD,16);
	public static final Font bigfont = new Font("Arial",Font.BOLD,11);
	public static final Font smallfont = new Font("Arial",Font.PLAIN,9);
	public static final Font font = new Font("Arial",Font.PLAIN,11);

	
	public static Color borderColor=new Color(0x888888);

	
	//marked keys stuff
	public static Color markedColorBackground = new Color(0xeeeeee);
	
	
	//load save +++++++++++++++++++++++++++++
	private static String configFilename="config/settings.xml";
	
	public static boolean maximizeAtStart = false;
	public static boolean snapToFrames = true;
	
	/**
	 * Writes a color element with name, r, g and b attributes; alpha is not stored.
	 */
	public static void saveColor(Element parent,String name,Color color) {
		Element xmlSub = parent.getOwnerDocument().createElement("color");
		xmlSub.setAttribute("name", name);
		xmlSub.setAttribute("r", String.valueOf(color.getRed()));
		xmlSub.setAttribute("g", String.valueOf(color.getGreen()));
		xmlSub.setAttribute("b", String.valueOf(color.getBlue()));
		parent.appendChild(xmlSub);
	}
	
	public static void saveInt(Element parent,String name,int value) {
		Element xmlSub = parent.getOwnerDocument().createElement("int");
		xmlSub.setAttribute("name", name);
		xmlSub.setAttribute("value", String.valueOf(value));
		parent.appendChild(xmlSub);
	}

	/**
	 * Builds the document in memory and serializes it to a string without an XML declaration and
	 * with indentation, then writes the whole string to the file. Any exception is only printed,
	 * and the file may then be left unwritten.
	 */
	public static void saveSettings() {
		System.out.println("saving settings...");
		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			Element root = doc.createElement("settings");
			
			saveColor(root, "maincolor1",mainColor1);
			saveColor(root, "maincolor1a",mainColor1a);
			saveColor(root, "maincolor2",mainColor2);
			saveBoolean(root,"maximizeAtStart",maximizeAtStart);
			
			// Requires main.gui to exist at save time.
			saveInt(root, "layout",main.gui.getSumoLayout());

			doc.appendChild(root);

			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			String xmlString = sw.toString();

			//write xml
		    PrintWriter fout = new PrintWriter(new FileWriter(configFilename));
		    fout.print(xmlString);
		    fout.close( );

		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * The element is named after the setting itself, unlike colors and ints, which use a generic
	 * tag plus a name attribute; readBoolean looks it up by that tag.
	 */
	private static void saveBoolean(Element root,String name,boolean value) {
		Element xmlMAS = root.getOwnerDocument().createElement(name);
		xmlMAS.setAttribute("value", String.valueOf(value));
		root.appendChild(xmlMAS);		
	}

	/**
	 * On a missing file or parse error the exception is printed and the remaining settings keep
	 * their current values. updateResize runs in either case, so the layout is always recomputed.
	 */
	public static void loadSettings() {
		try {
			System.out.println("loading settings...");
			Document doc = null;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// no DOCTYPE, so no external entities are resolved
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(configFilename);

			// normalize text representation
			doc.getDocumentElement().normalize();
			
			maximizeAtStart = readBoolean(doc,"maximizeAtStart");

			// check for all settings
			NodeList xmlResources = doc.getElementsByTagName("color");
			// read out xml element by element
			for (int i = 0; i < xmlResources.getLength(); i++) {
				loadColor((Element) xmlResources.item(i));
			}
			
			xmlResources = doc.getElementsByTagName("int");
			// read out xml element by element
			for (int i = 0; i < xmlResources.getLength(); i++) {
				loadInt((Element) xmlResources.item(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		main.gui.updateResize();
	}

	/**
	 * Only the first matching element is used, and false comes back when none exists. Under
	 * Boolean.parseBoolean, any value other than a case-insensitive "true" also yields false.
	 */
	private static boolean readBoolean(Document doc,String name) {
		NodeList l = doc.getElementsByTagName(name);
		if(l.getLength() > 0) {
			return Boolean.parseBoolean(((Element)l.item(0)).getAttribute("value"));
		}
		return false;
	}

	/**
	 * r, g and b are parsed before the name is checked, so every color element needs numeric r, g
	 * and b attributes. Otherwise a NumberFormatException ends loading of the remaining elements.
	 * Elements with unknown names are parsed and then ignored.
	 */
	private static void loadColor(Element item) {
		int r = Integer.parseInt(item.getAttribute("r"));
		int g = Integer.parseInt(item.getAttribute("g"));
		int b = Integer.parseInt(item.getAttribute("b"));

		
		if(item.getAttribute("name").equals("maincolor1")) {
			mainColor1 = new Color(r,g,b);
		}
		if(item.getAttribute("name").equals("maincolor1a")) {
			mainColor1a = new Color(r,g,b);
		}
		if(item.getAttribute("name").equals("maincolor2")) {
			mainColor2 = new Color(r,g,b);
		}

	}
	
	
	/**
	 * Only the name "layout" is applied, but the value is parsed first, as with colors.
	 */
	private static void loadInt(Element item) {
		int layout = Integer.parseInt(item.getAttribute("value"));

		
		if(item.getAttribute("name").equals("layout")) {
			main.gui.setSumoLayout(layout);
		}

	}
	
}
