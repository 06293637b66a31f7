/*
 * Fetches an XML feed and rebuilds the Show's screen list from it. update parses the feed and
 * compares the root's lchange attribute with the value kept from the last rebuild, stopping early
 * when they match. Otherwise it clears the Show and fills it through readCompo, readNewsItems or
 * readCeremony, chosen by the root's type attribute. Those readers build screens with
 * ScreenTemplates and register images fetched by helper.downfile with the project's resource
 * manager. update also stamps lastupdate, which evokebeam reads to schedule the next poll.
 */
package sumo.plugins.evokebeam;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.lwjgl.Sys;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.plugins.evokebeam.data.Result;
import sumo.plugins.evokebeam.data.Screen;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class XMLParser {
	/**
	 * Root lchange value of the last feed that was turned into screens; a matching value on the
	 * next fetch means nothing is rebuilt.
	 */
	String lchange="";
	/**
	 * Both addresses can be overridden with system properties, and the defaults apply when a
	 * property is unset; helper.downfile appends image names to templatesURL.
	 */
	static String templatesURL = System.getProperty("sumo.templatesurl", "http://screens.example/beamer/templates/");
	static String XMLurl = System.getProperty("sumo.feedurl", "http://screens.example/beamer/view.php");
	long lastupdate=0;
	Show show;
	
	public XMLParser(Show s){
		this.show = s;
	}
	
	public void update(){
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// the feed is fetched over the network, so external entities are not resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			URL url = new URL(XMLurl);

			Document doc = docBuilder.parse(url.openStream());
			doc.getDocumentElement().normalize();
			
			String lchangeNew = doc.getDocumentElement().getAttribute("lchange");
			// An unchanged feed returns before setCurrentScreen(0), so playback keeps its place
			// and only lastupdate is refreshed.
			if(lchange.equals(lchangeNew)){
				System.out.println("no change...");
				lastupdate = Sys.getTime();
				return;
			}
			
			this.lchange=lchangeNew;
			// Old screens are dropped before rebuilding; a root type other than compo, news or
			// ceremony leaves the Show empty.
			show.clear();
			String currenttype=doc.getDocumentElement().getAttribute("type");
			
			if(currenttype.equals("compo")){	
				readCompo(doc);
			}
			
			// News screens advance without a key press and ceremony screens wait for one;
			// readCompo sets waiting itself.
			if(currenttype.equals("news")){	
				show.setWaitForKey(false);
			}
			
			if(currenttype.equals("ceremony")){	
				show.setWaitForKey(true);
			}
			NodeList listItems = doc.getElementsByTagName("item");
			if(currenttype.equals("news")){	
				show.addScreens(readNewsItems(listItems));
				
				show.addSponsorScreens(doc.getElementsByTagName("sponsorscreen"));
				
				}
			if(currenttype.equals("ceremony")){	
				show.addScreens(readCeremony(listItems));
			}
			
			
		} catch (Exception e) {

			// Network or parse failures land here and fall through to the common tail, so
			// lastupdate and the screen index are still reset.
			e.printStackTrace();
		}
		
		
		Project.getProject().getResourceManager().printAllResources();
		System.gc();
		lastupdate = Sys.getTime();
		
		
		
		// After a rebuild or a failed fetch, playback restarts from the first screen.
		show.setCurrentScreen(0);
		
		
		
	}

	/**
	 * Produces a results title screen, then one screen per item: a compo title screen for a text
	 * item or a results screen for a result item, then an end screen. A result item takes the most
	 * recent text item's title. Example: items text A, result, text B, result give title, A,
	 * results A, B, results B, end.
	 */
	private ArrayList<Screen> readCeremony(NodeList listItems) {
		
		// The bar and three place-circle textures are fetched once and shared by every results
		// screen built below.
		String[] barFile = helper.downfile("resultbar2.png");
		textureFile resultbar = ((textureFile)Project.getProject().getResourceManager().add(barFile[0],barFile[1]));
		
		String rc[] = helper.downfile("resultcircle1.png");
		textureFile tfcircle1 = (textureFile)Project.getProject().getResourceManager().add(rc[0],rc[1]);
		
		rc = helper.downfile("resultcircle2.png");
		textureFile tfcircle2 = (textureFile)Project.getProject().getResourceManager().add(rc[0],rc[1]);
		
		rc = helper.downfile("resultcircle3.png");
		textureFile tfcircle3 = (textureFile)Project.getProject().getResourceManager().add(rc[0],rc[1]);
		
		
		ArrayList<Screen> screens = new ArrayList<Screen>();
		screens.add(ScreenTemplates.getResultsTitleScreen());
		
		String tempTitle="";
		
		boolean cycle=true;
		for (int i = 0; i < listItems.getLength(); i++) {
			Element e =(Element)listItems.item(i);
			
			if(e.getAttribute("type").equals("text")){
				Element etitle =  (Element)e.getElementsByTagName("text").item(0);
				tempTitle=  String.valueOf(etitle.getTextContent()) ;
				screens.add(ScreenTemplates.getResultsCompoTitleScreen(tempTitle + ""));
			}
			
			
			if(e.getAttribute("type").equals("result")){
				CompoResults rs = new CompoResults();
				
				
				rs.setTitle(tempTitle);
				NodeList entries = e.getElementsByTagName("entry");
				for (int j = 0; j < entries.getLength(); j++){
					Element el = (Element) entries.item(j);
					
					System.out.println(el);
					
					rs.addResult(new Result( el));
				}
				
				
				rs.setBarTexture(resultbar);
				rs.setPlaceBackgroundTextures(tfcircle1,tfcircle2,tfcircle3);
				
				screens.add(ScreenTemplates.getResultsScreen(tempTitle,rs));
				
			}
			

		}
		
		
		
		
		
		screens.add(ScreenTemplates.getResultsEndScreen());
		return screens;
	}

	
	/**
	 * Each item becomes one news screen: the first text descendant is the title and the second the
	 * body, any further ones are ignored, and missing ones stay empty.
	 */
	private ArrayList<Screen> readNewsItems(NodeList listItems){
		ArrayList<Screen> screens = new ArrayList<Screen>();
		for (int i = 0; i < listItems.getLength(); i++) {
			
			Element e =(Element)listItems.item(i);
			
			NodeList texts = e.getElementsByTagName("text");
			String animtype = e.getAttribute("animtype");
			String title="";
			String text = "";
			
			for (int j = 0; j < texts.getLength(); j++){
				Element et =  (Element)texts.item(j);
				if(j==0) title = et.getTextContent();
				if(j==1) text =  et.getTextContent();
				
			}
			
			Screen s = ScreenTemplates.getNewsScreen(title,text,animtype);
			screens.add(s);
			
		}
		
		return screens;
	}
	
	
	/**
	 * Only the first compo element is used; without one, item(0) is null and the getAttribute call
	 * throws, which update's catch handles. Output is a title screen, one screen per release in
	 * document order, and an end screen carrying the releases attribute.
	 */
	public void readCompo(Document doc){
		NodeList compos = doc.getElementsByTagName("compo");
		Element compo = (Element)compos.item(0);
		String componame = compo.getAttribute("name");
		String comporeleases = compo.getAttribute("releases");
		
		show.addScreen(ScreenTemplates.getCompoTitleScreen(componame));
		show.setWaitForKey(true);
		
		NodeList releases = compo.getElementsByTagName("release");
		
		for (int i = 0; i < releases.getLength(); i++){
			
			Element r = (Element)releases.item(i);
			
			String artist = r.getAttribute("artist");
			String title = r.getAttribute("title");
			String comment = r.getAttribute("comment");
			String pos = r.getAttribute("pos");
			
			Screen s = ScreenTemplates.getCompoReleaseScreen(componame, artist, title, comment, pos);
			
			String templ = r.getAttribute("template");
			
			// Each release gets its own background image, named by its template attribute and
			// downloaded before the screen is added.
			String[] templateFile = helper.downfile(templ);
			textureFile tf = ((textureFile)Project.getProject().getResourceManager().add(templateFile[0],templateFile[1]));
			s.setBackgroundTexture(tf);
			
			
			s.setDuration(999990000);
			
			show.addScreen(s);
			
		}
		show.addScreen(ScreenTemplates.getCompoEndScreen(componame, comporeleases));
		
		show.setWaitForKey(true);
		
		
	}
	
}
