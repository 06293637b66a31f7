/*
 * Holds a single resource reference in place of keys, so the key-editing methods do nothing or
 * return null. Setting a resource through change, addKey or setResource stores it, calls this
 * class's own listener list and registers reloadListener on it, so later reloads notify the
 * listeners again. save writes the resource's filename and path under a "keyframed" element.
 */
package sumo.keyframing;

import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.gui.lineTypeElements.guiResource;
import sumo.resource.ResourceReloadedListener;
import sumo.resource.resourceIF;

// holds a single resource; keyframing is disabled
public class KeyframedResource extends KeyFramedBase implements KeyFramedIF{
	
	/**
	 * This class keeps its own listener list, and addKeysChangedListener ignores a listener
	 * already in it.
	 */
	private ArrayList <KeyFramesChangedListener> changeListener = new ArrayList<KeyFramesChangedListener>();
	
	public boolean getKeyframingEnabled(){ return false; };
	
	
	public static String classSimpleName="KeyframedResource";
	
	
	private String name="";
	private resourceIF r=null;
	
	public guiResource guiResource;
	
	
	public KeyframedResource(){};
	
	public KeyframedResource(String name){
		this.name=name;
	}
	
	public void change(float time, Object v) {
		r=(resourceIF)v;
		notifyKeysChanged();
		// Each call registers reloadListener on the new resource; this class never removes it from
		// a resource it replaces.
		r.addResourceReloadedListener(reloadListener);
	}
	public void addKey (float t, Object v) {
		r=(resourceIF)v;
		notifyKeysChanged();
		r.addResourceReloadedListener(reloadListener);
		
	}

	public void removeAt(float f) {
	}
	
	public void move(float t, float t2) {
	}

	public void sortKeys() {
	}

	public KeyIF[] getKeys() {
		return null;
	}

	
	public void setValue(float f){
			}

	
	public void addKey(float v) {
		
	}

	

	public void change(KeyFloat f){
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public resourceIF getResource(){
		return r;
	}
	
	

	public void addKeysChangedListener(KeyFramesChangedListener cl){
		if ( changeListener.contains(cl) ) return;
		changeListener.add(cl);
	}
	public void notifyKeysChanged(){
		// Prints the listener count on every notification.
		System.out.println("changeListener.size:  "+changeListener.size());
		for ( int x=0; x<changeListener.size(); x++) {
			KeyFramesChangedListener l=changeListener.get(x);
			l.keysChanged(this);
		}
	}
	

	public void insertKey(KeyIF k) {
		System.out.println("insertkey not implemented in keyframedresource...");
	}

	ResourceReloadedListener reloadListener = new ResourceReloadedListener(){
		public void wasReloaded() {
			notifyKeysChanged();
		}
	};


	public void setResource(Object o) {
		// Goes through addKey at time 0, so it notifies the listeners and registers
		// reloadListener.
		addKey(0,o);
	}
	public void setGUIMarked(boolean b){ 
		// guiResource has to be assigned before this is called.
		guiResource.setMarked(b);
	}
	




	public void clear() {
	}

	
	public void setDefaultKey(KeyIF k) {
		
	}
	public KeyIF getDefaultKey() {
		return null;
	}
	short defaultInterpolation=1;
	private boolean allowInterpolationChange=false;
	
	public short getDefaultInterpolationMode() {	return defaultInterpolation;};
	public void  setDefaultInterpolationMode(short m){defaultInterpolation=m;}

	public boolean isAllowInterpolationChange() {	return allowInterpolationChange;};
		public void  setAllowInterpolationChange(boolean allowInterpolationChange){this.allowInterpolationChange=allowInterpolationChange;}
	

	
	public void deleteKeys(ArrayList<KeyIF> markedKeys) {
		
	}
	
	public void invokeChangeListener(){
		// This calls the inherited notifyKeysChanged(this) overload, not this class's no-argument
		// one with its own listener list.
		notifyKeysChanged(this);
	}


	

	
	
	public String getClassSimpleName(){
		return classSimpleName;
	}
	
	public void save(Element root){
		//save the ref to the resource...
		
		if ( r==null )return;
		// A resource whose filename is "no filename" is not saved.
		if(r.getFilename().equals("no filename"))return;
		
		// Produces a keyframed element with a name attribute and a child resource element carrying
		// filename and path, appended to root.
		Element xmlPlug = root.getOwnerDocument().createElement("keyframed");
		xmlPlug.setAttribute("name", getName());
		
		
		if ( r!=null ) {
			Element xmlRes = root.getOwnerDocument().createElement("resource");
			
			xmlRes.setAttribute("filename", r.getFilename());
			xmlRes.setAttribute("path",r.getPath());
			xmlPlug.appendChild(xmlRes);
		}
		root.appendChild(xmlPlug);
	}
	
}
