/*
 * Stores a float property as an array of keys kept sorted by time. change() overwrites every key
 * at exactly the given time, or appends a new key and re-sorts. getValue(time) takes the last key
 * at or before that time and interpolates linearly toward the next key. When isKeyframed is false,
 * only keyframes[0] is read or written. getValue also records currentkey, which getNextValue and
 * getPercent read, so those two are meant to follow a getValue call.
 */
package sumo.keyframing;

import java.util.ArrayList;
import java.util.Comparator;

import sumo.project.Project;

/**
 * Keyframed float property, keys kept sorted by time in keyframes[].
 */
public class KeyframedFloat extends KeyFramedBase implements KeyFramedIF{
	public static String classSimpleName="KeyframedFloat";

	private String name="";
	private int currentkey=0;		
	private KeyFloat[] keyframes=null;
	public float timelength=0;
	
	
	short defaultInterpolation=0;
	private boolean allowInterpolationChange=true;


	int loc=-1;
	
	/**
	 * Field initializers run before the constructor body, so this key already exists when clear()
	 * copies its time and value into the first slot.
	 */
	KeyIF defaultKey = new KeyFloat(0,0,defaultInterpolation,this);
	public void setDefaultKey(KeyIF k){
		this.defaultKey=k;
	}
	public KeyIF getDefaultKey(){
		return defaultKey;
	}

	public String getClassSimpleName(){
		return classSimpleName;
	}


	public short getDefaultInterpolationMode() {	return defaultInterpolation;};
	public void  setDefaultInterpolationMode(short m){defaultInterpolation=m;}

	public boolean isAllowInterpolationChange() {	return allowInterpolationChange;};
		public void  setAllowInterpolationChange(boolean allowInterpolationChange){this.allowInterpolationChange=allowInterpolationChange;}

	
	
	public KeyframedFloat(){
		clear();
	}
	public KeyframedFloat(String name){
		this.name=name;
		clear();
	}

	
	public void addKey(float t, Object v) {
		 change( t,(Float)v);
	}

	/**
	 * Keys are matched by exact float equality, so the in and out modes are copied only if a
	 * stored key has exactly k's time.
	 */
	public void insertKey(KeyIF k) {
		change(k.getTime(), ((KeyFloat)k).getValue());
		if ( getKey(k.getTime())!=null ){
			getKey(k.getTime()).setModeIn(k.getModeIn());
			getKey(k.getTime()).setModeOut(k.getModeOut());
		}
	}


	public KeyIF getKey(float time) {
		for ( int i=0; i<keyframes.length; i++ ) {
			if ( keyframes[i].time==time ){
				return keyframes[i];
			}
		}
		return null;
	}

	// moves the key past all others, then drops the last slot
	public void removeAt(float f) {
			move(f,9999999);
			keyframes=( KeyFloat[])sumo.util.Arrays.resizeArray(keyframes, keyframes.length-1);
			// Emptying the array restores a single default key, so keyframes[0] stays valid for
			// getValue.
			if ( keyframes.length==0)	clear();
	}
	
	

	

	
	/**
	 * Only the first key whose time equals t is moved; if none matches, the keys are just
	 * re-sorted.
	 */
	public void move(float t, float t2) {
		for ( int i=0; i<keyframes.length; i++ ) {
			if ( t==keyframes[i].getTime() ) {
				keyframes[i].setTime(t2);
				break;
			}
		}
		sortKeys();
	}

	public void sortKeys() {
		java.util.Arrays.sort(keyframes, new Comparator<KeyFloat>(){
				public int compare ( KeyFloat a, KeyFloat b ) {
								return Float.compare(a.getTime(), b.getTime());
							}
						});

	}

	public KeyIF[] getKeys() {
		return keyframes;
	}

	
	public void setValue(float f){
		change(Project.getProject().getTime(),f);
		notifyKeysChanged(this);
	}
	public void setValue(float time, float f){
		change(time,f);
		notifyKeysChanged(this);
	}

	public void change(KeyFloat f){
		change(f.getTime(),f.getValue());
		notifyKeysChanged(this);
	}

	
	// sets the value of the key at the given time, adding a key if there is none
	public void change(float time, Object v){
		float value=(Float)v;
		// Listeners are called before the value is written.
		notifyKeysChanged(this);
		
		if ( !isKeyframed ) keyframes[0].setValue(value);
		else {
			// timelength only grows, tracking the largest time ever passed in.
			if ( time>timelength ) timelength=time;
			if ( keyframes!=null ) {
				int which=keyframes.length;
				boolean alldone=false;
				for ( int i=0; i<keyframes.length; i++ ) {
					// The loop does not break, so duplicate keys at the same time all get the
					// value.
					if ( keyframes[i].getTime()==time ) { keyframes[i].setValue( value); alldone=true;}
					if ( time<keyframes[i].getTime() ) which=i;	
				}
				if ( ! alldone ){	
					// The new key is appended at the end, and sortKeys moves it into place: keys
					// at 0 and 2 plus change(1,v) give [0,2,1] and then [0,1,2].
					keyframes=(KeyFloat[])sumo.util.Arrays.resizeArray(keyframes, keyframes.length+1);
					keyframes[keyframes.length-1]=new KeyFloat(time,value,defaultInterpolation,this);
				}	
				sortKeys();
				
			}
			else {			
				sumo.util.Arrays.resizeArray(keyframes, 1);
				keyframes[0]=new KeyFloat(time,value,defaultInterpolation,this);
				keyframes[0].setModeIn(KeyIF.MODE_LINEAR);
				keyframes[0].setModeOut(KeyIF.MODE_LINEAR);
				sortKeys();

			}
		}
	}
	
	public float getNextValue(){
		// On the last key there is no next key, so that key's own value is returned.
		if ( currentkey+1>keyframes.length-1 ) return keyframes[currentkey].getValue();
		else return keyframes[currentkey+1].getValue();
	}
	
	
	public float getPercent(float time){
		// Returns the fraction of the way between the current and next key: keys at 2 and 6 with
		// time 3 give (3-2)/(6-2)=0.25.
		if ( currentkey==keyframes.length-1 ) return 0.0f;
		
		return (time-keyframes[currentkey].getTime())
				/ (keyframes[currentkey+1].getTime()  -keyframes[currentkey].getTime());
	}


	public float getValue(){
		
		return getValue(Project.getProject().getTime());
	}
	
	
	/**
	 * Example: keys (0,10) and (4,30) at time 1 give which=0 and a fraction of 0.25, so the result
	 * is 10+0.25*20=15.
	 */
	public float getValue(float time){
		if ( disabled ) return 0.0f;
		

		if ( !isKeyframed ) return keyframes[0].getValue();
		// Before the first key its value is held.
		if ( time<keyframes[0].time ) { currentkey=0; return keyframes[0].getValue(); }

		int which=0;
		for(int i=0;i<keyframes.length;i++ )	{
			// The <= makes an exact key time return that key's value, and with equal times the
			// later array entry wins.
			if ( keyframes[i].getTime()<=time ){
				which=i;currentkey=i;}
		}
		
		// At or after the last key, its value is held.
		if ( which==-1 || which==keyframes.length-1 ) {
			currentkey=keyframes.length-1;	
			return keyframes[keyframes.length-1].value;
		}

		//interpolate towards the next key...
		int next=which+1;
		float val = (time-keyframes[which].time) / (keyframes[next].time - keyframes[which].time);
		// An absolute out-mode holds the key's value until the next key, with no interpolation.
		if (keyframes[which].getModeOut()==KeyIF.MODE_ABSOLUTE ) return keyframes[which].getValue();
		val = keyframes[which].value+ (val * (keyframes[next].value - keyframes[which].value) );
		return val;
		
	}

	/**
	 * Computes x²(2−x): 0 gives 0, 0.5 gives 0.375 and 1 gives 1.
	 */
	public float smoothStep(float x) {
		return x*x*(2-1*x);
	}
		
		public KeyFloat get(int which) {
			return keyframes[which];
		}
		
	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	boolean disabled=false;
	
	
	public void deleteKeys(ArrayList<KeyIF> markedKeys){
		// While disabled, getValue returns 0 instead of reading the shrinking array.
		disabled=true;
		boolean found=true;
		// Passes repeat until one full pass finds no marked key; contains compares through equals.
		while ( found ){
			found=false;
			for ( int i=keyframes.length-1; i>=0; i-- ) {
				if ( markedKeys.contains(keyframes[i]) ) { //is this in the list?
					found = true;
					removeAt(keyframes[i].getTime());
				}
			}
		}
		disabled=false;
	}

	public void clear() {
	// Resets to exactly one key with the default key's time and value.
	keyframes = new KeyFloat[1];
	keyframes[0] =new KeyFloat(defaultKey.getTime(),((KeyFloat)defaultKey).getValue(),defaultInterpolation,this);
	notifyKeysChanged(this);
	}
	public void invokeChangeListener(){
		notifyKeysChanged(this);
	}
	
}
