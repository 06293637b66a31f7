/*
 * Reads a shader XML file into one vertex part and one fragment part and keeps them current.
 * reload parses the file, takes the title from the first sumoshader element, and either reloads
 * the existing parts in place or creates them. It then flags the owning SumoShader for
 * recompilation. Uniform queries merge both parts, while texture queries go to the fragment part
 * only. An optional file watcher calls reload whenever the file changes.
 */
package sumo.shader;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.util.FileChangeListener;
import sumo.util.FileChangeWatcher;

public class ShaderPartProgram {

	private PartFragment frag=null;
	private PartVertex vert=null;
	
	private boolean enabled=true;
	
	private String title="";
	
	private String filename="";
	private FileChangeWatcher fileWatcher=null;
	
	private SumoShader shader;

	/**
	 * Global switch: while it is false, setAutoReload neither creates nor disposes a watcher.
	 */
	public static boolean watchshaders=true;
	
	public String getFilename() {
		return filename;
	}	
	
	public ShaderPartProgram(SumoShader sh,String filename) {
		super();
		shader=sh;
		this.filename=filename;
		// reload ends by calling shader.setNeedsRecompile, so sh must be non-null here.
		reload();
	}	

	public PartFragment getFragmentPart(){ return frag;}
	public PartVertex getVertexPart(){ return vert;}
	
	public ArrayList<ShaderVariable>getUniforms(){
		ArrayList<ShaderVariable>l=new ArrayList<ShaderVariable>();
		// Fragment uniforms come first, so getUniform returns the fragment one when both parts
		// declare the same name.
		if(frag!=null)for(ShaderVariable var:frag.getUniforms())l.add(var);
		if(vert!=null)for(ShaderVariable var:vert.getUniforms())l.add(var);
		return l;
	}
	
	
	public void reload(){
		try{ 
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs are resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder(); 
			Document doc = docBuilder.parse(filename);  

			// normalize text representation
			doc.getDocumentElement().normalize();	
		
			Element  eShader = (Element) doc.getElementsByTagName("sumoshader").item(0);
			// DOM getAttribute returns an empty string, not null, for a missing name, so in that
			// case the title becomes empty.
			if(eShader!=null&&eShader.getAttribute("name")!=null)title=eShader.getAttribute("name");
			else title="xml error";

			NodeList nl= eShader.getElementsByTagName("shader");
			for(int i=0;i<nl.getLength();i++){

				Element e=(Element) nl.item(i);
				// The type is matched in any letter case. Reloading an existing part in place
				// keeps its uniforms and texture slots, and a later shader element of the same
				// type reloads that same part again.
				if(e.getAttribute("type").toLowerCase().equals("vertex")){
					if(vert!=null)vert.reload(e);
					else vert=new PartVertex(e);
				}
				else if(e.getAttribute("type").toLowerCase().equals("fragment")){
					if(frag!=null)frag.reload(e);
					else frag=new PartFragment(e);
				}
			}	
		} catch (Exception e) {e.printStackTrace();}
		
		// This runs after the catch, so recompilation is requested even when parsing failed.
		shader.setNeedsRecompile();
		
	}	
	
	public boolean getEnabled() { return enabled; }
	
	public void setEnabled(boolean e){enabled=e;}
	
	
	/**
	 * These delegate to the fragment part and need it to have been loaded.
	 */
	public ArrayList<String> getTextureNames(){return frag.getTextureNames();}
	
	public void setTextureNum(int which,int slot){
		frag.setTextureNum(which, slot);
	}
	public int[] getTextureNums(){ return frag.getTextureNums();}	
	public void setTitle(String t){title=t;}
	
	public String getTitle() { return title; }
	
	public boolean isAutoReloaded() { return fileWatcher!=null; }
	public void setAutoReload(boolean rel){

		if(watchshaders){
			if(rel){
				fileWatcher=new FileChangeWatcher(filename);
				fileWatcher.addFileChangeListener(new FileChangeListener(){
					public void fileChanged() {
						reload();			
					}	
				});
			}else{
				System.out.println("destroy...");
				fileWatcher.dispose();
				fileWatcher=null;
			}
		}
	}

	public ShaderVariable getUniform(String name) {
		ArrayList<ShaderVariable>vars=getUniforms();
		for(ShaderVariable var:vars){
			if(var.name.equals(name)){
				return var;
			}
		}
		return null;
	}
	
	
}
