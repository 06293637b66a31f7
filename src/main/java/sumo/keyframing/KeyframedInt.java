/*
 * Stores an integer property as time-sorted keys, using the same add, overwrite, move and remove
 * scheme as the float version. Interpolated values are truncated to int. getValue chooses between
 * linear and hold mode from the in-mode of the key at currentkey, and currentkey is left over from
 * the previous call. removeAt never shrinks the array below one key. valueTitles can map integer
 * values to display labels.
 */
package sumo.keyframing;

import java.util.ArrayList;
import java.util.Comparator;

import sumo.project.Project;
import sumo.util.Log;

public class KeyframedInt extends KeyFramedBase implements KeyFramedIF{
	
	private String name="";
	public static String classSimpleName="KeyframedInt";
	public String getClassSimpleName(){
		return classSimpleName;
	}
	
	private int currentkey=0;		

	public String[] valueTitles=null;

	short defaultInterpolation=0;
	private boolean allowInterpolationChange=true;

	KeyIF defaultKey = new KeyInt(0,0,defaultInterpolation,this);
	public void setDefaultKey(KeyIF k){
		this.defaultKey=k;
	}
	public KeyIF getDefaultKey(){
		return defaultKey;
	}

    
	public short getDefaultInterpolationMode() {	return defaultInterpolation;};
	public void  setDefaultInterpolationMode(short m){defaultInterpolation=m;}

	public boolean isAllowInterpolationChange() {	return allowInterpolationChange;};
		public void  setAllowInterpolationChange(boolean allowInterpolationChange){this.allowInterpolationChange=allowInterpolationChange;}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	
	// moves the key past all others, then drops the last slot (the last key is kept)
	public void removeAt(float f) {
		move(f,9999999);
		// With one key left, that key is moved to 9999999 but kept.
		if ( keyframes.length!=1 ) keyframes=( KeyInt[])sumo.util.Arrays.resizeArray(keyframes, keyframes.length-1);
		notifyKeysChanged(this);
	}
	public void addKey(float t, Object v) {
		 change( t,(Integer)v);
		 notifyKeysChanged(this);
	}
	private boolean loop=false;
	public KeyInt[] keyframes=null;

	public KeyIF[] getKeys(){
		return keyframes;
	}
	
	public KeyframedInt(){
	clear();
	}

	public KeyframedInt(String n){
		setName(n);
		clear();
	}
	
	public void setValue(int i){
		change(Project.getProject().getTime(),i);
		notifyKeysChanged(this);
	}

	public void insertKey(KeyIF k) {
		change(k.getTime(),((KeyInt)k).getValue());
		notifyKeysChanged(this);
	}
	public void change(KeyInt k){
		change(k.time,k.value);
		notifyKeysChanged(this);
	}

	public void sortKeys() {
	      java.util.Arrays.sort(keyframes,new Comparator(){
	                public int compare ( Object ia, Object ib ) {
	                    KeyInt a = (KeyInt)ia;
	                    KeyInt b = (KeyInt)ib;
	                    return Float.compare(a.time, b.time);
	                }
	            });
	}
	
	
	
	public void change(float t, int v){
		

		// When not keyframed, the single key's value is overwritten directly.
		if ( !isKeyframed ) keyframes[0].value=v;
		else {
			boolean found = false;
			for ( int i=0; i<keyframes.length; i++ ) {
				if ( t==keyframes[i].time ) {
					keyframes[i].value=v;
					found = true;
				}
			}
			if ( !found ){ 
				// Reached whenever no key sits at exactly time t, so every new key is logged.
				Log.log("key not found...");
				keyframes=( KeyInt[])sumo.util.Arrays.resizeArray(keyframes, keyframes.length+1);
				keyframes[keyframes.length-1]=new KeyInt(t,v,defaultInterpolation,this);
			}
			sortKeys();
		}
		notifyKeysChanged(this);
	}
	
	public int getValue(){
		
		return getValue(Project.getProject().getTime());
	}
	



	public void move(float t, float t2) {
		for ( int i=0; i<keyframes.length; i++ ) {
			if ( t==keyframes[i].time ) {
				keyframes[i].time=t2;
				break;
			}
		}
		sortKeys();
		notifyKeysChanged(this);
	}

	
	
	public int getCurrentkey() {
		return currentkey;
	}
	


    /**
     * Example: keys (0,0) and (10,5) at time 3 give r=0.3 and 0+(int)1.5=1; falling from 5 to 0
     * gives 5+(int)(-1.5)=4, since the cast truncates toward zero.
     */
    public int getValue(float time){
    	
        if (!isKeyframed ) {currentkey=0;return keyframes[0].value;}
        if (keyframes.length==1) {currentkey=0;return keyframes[0].value;}
        if (time<keyframes[0].time) {currentkey=0;return keyframes[0].value;}
        int which= 0;
        for(int i=0;i<keyframes.length;i++ ) 
        {  if (keyframes[i].time<=time) which=i;}
    	
        // currentkey comes from the previous call or an early return above, so the first call uses
        // key 0's mode. After this call it is set to which.
        if ( currentkey<keyframes.length ) {
        	
    		// mode 0: linear interpolation towards the next key
    		if ( keyframes[currentkey].getModeIn()==KeyIF.MODE_LINEAR ) {
    	
            if ( which==-1 || which==keyframes.length-1) {
            		currentkey=keyframes.length-1;
            		return keyframes[keyframes.length-1].value;
            }
           
        int next=which+1;
        float r = (time-keyframes[which].time) / (keyframes[next].time - keyframes[which].time);    
        currentkey=which;
        return keyframes[which].value + (int)(r * (keyframes[next].value - keyframes[which].value));
    }
    		
            else{
            	// mode 1: hold the value of the current key
            	if (keyframes[currentkey].getModeIn() == KeyIF.MODE_ABSOLUTE) {
            		currentkey=which;
            		return keyframes[which].value;
            	}
            }
        }
        
        // Reached when currentkey is out of range or the in-mode is neither linear nor absolute.
        return 0;
    }
		

    public void setValueTitles(String[] s){
    	this.valueTitles=s;
    }
    
	


	public void deleteKeys(ArrayList<KeyIF> markedKeys) {
		// From the end down, so a removal shifts only keys already looked at.
		for (int i=keyframes.length-1;i>=0;i--){
			if(markedKeys.contains(keyframes[i])){
				removeAt(keyframes[i].getTime());
			}
		}
		notifyKeysChanged(this);

		
	}

	/**
	 * Negative values, or values with no titles array, show as the number. With titles
	 * {"off","on"}, 1 gives "on" and 2 gives "none (2)".
	 */
	public String getValueTitle(){
		int v = getValue();
		if (v<0) return String.valueOf(v);
		if ( valueTitles==null )return String.valueOf(v);
		
		if ( valueTitles.length>v) return valueTitles[v];
		return "none ("+v+")";
	}
	public void clear() {
		keyframes = new KeyInt[1];
		// Like the float version, the array is reset to one copy of the default key.
		keyframes[0] =new KeyInt(defaultKey.getTime(),((KeyInt)defaultKey).getValue(),defaultInterpolation,this);
		notifyKeysChanged(this);
	
	}	
	public void invokeChangeListener(){
		notifyKeysChanged(this);
	}

	}
