/*
 * Stores a boolean that changes over time as a time-sorted array of KeyBoolean. With keyframing
 * off, only the first key is read and written. With it on, change sets or appends a key at a time
 * and re-sorts, and getKey returns the last key at or before the requested time.
 * Project.getProject().getTime() supplies the time for getValue and setValue. Each edit calls
 * notifyKeysChanged, and clear rebuilds a single key from defaultKey.
 */
package sumo.keyframing;

import java.util.ArrayList;
import java.util.Comparator;

import sumo.project.Project;
import sumo.util.Arrays;

public class KeyframedBoolean extends KeyFramedBase implements KeyFramedIF {

	private String name = "";

	short defaultInterpolation = 1; // or linear etc

	private boolean allowInterpolationChange = false;

	/**
	 * Serves as the template for clear(): its time and value seed the one key left after clearing.
	 */
	KeyIF defaultKey = new KeyBoolean(0, false, this);

	public void setDefaultKey(KeyIF k) {
		defaultKey = k;
	}

	public KeyIF getDefaultKey() {
		return defaultKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Set by addKey and reset by getChanged.
	 */
	boolean waschanged = false;

	private boolean loop = false;

	public int currentkey = 0;

	public static String classSimpleName = "KeyframedBoolean";

	public KeyBoolean[] keyframes = null;

	public void removeAt(float f) {
		// Moving the key to a time past every other key makes sorting put it last, so shrinking
		// the array by one drops it. Example: with keys at 0, 5 and 10, removing 5 gives 0, 10,
		// 9999999 and then 0, 10.
		move(f, 9999999);

		keyframes = (KeyBoolean[]) Arrays.resizeArray(keyframes, keyframes.length - 1);
		// Keeps at least one key.
		if (keyframes.length == 0) clear();
		notifyKeysChanged(this);
	}

	/**
	 * You can ask if the value has changed, but do this once !
	 */
	public boolean getChanged() {
		boolean w = waschanged;
		waschanged = false;
		return w;
	}

	public KeyIF[] getKeys() {
		return keyframes;
	}

	public KeyframedBoolean() {
		keyframes = new KeyBoolean[1];
		keyframes[0] = new KeyBoolean(0, false, this);

	}

	/**
	 * Sets the key at f to true, adding the key if it is missing, and flags waschanged for
	 * getChanged.
	 */
	public void addKey(float f, Object o) {
		waschanged = true;
		change(f, true);
	}

	public boolean getValue() {
		return getValue(Project.getProject().getTime());
	}

	public void setValue(boolean value) {
		change(Project.getProject().getTime(), value);
	}

	public void change(KeyBoolean key) {
		change(key.time, key.getValue());
	}

	public void sortKeys() {
		System.out.println("<--------->");
		for (int i = 0; i < keyframes.length; i++) {
			System.out.println(i + " , " + keyframes[i].time + " , " + keyframes[i].getValue());
		}
		// Sorts by ascending time, which is the order getKey depends on.
		java.util.Arrays.sort(keyframes, new Comparator() {

			public int compare(Object first, Object second) {
				KeyBoolean ia = (KeyBoolean) first;
				KeyBoolean ib = (KeyBoolean) second;
				if (ia.time > ib.time) {
					return 1;
				} else if (ia.time < ib.time) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		System.out.println("<--------->");
		for (int i = 0; i < keyframes.length; i++) {
			System.out.println(i + " , " + keyframes[i].time + " , " + keyframes[i].getValue());
		}
		System.out.println("<--------->");

	}

	public void change(float f, boolean value) {
		if (isKeyframed == false) {
			keyframes[0].setValue(value);
		} else {
			boolean found = false;
			for (int i = 0; i < keyframes.length; i++) {
				// Times must match exactly; a time that differs by any amount adds a new key
				// instead.
				if (f == keyframes[i].time) {
					keyframes[i].setValue(value);
					found = true;
				}
			}
			if (!found) {
				System.out.println("key not found...");
				keyframes = (KeyBoolean[]) Arrays.resizeArray(keyframes, keyframes.length + 1);
				keyframes[keyframes.length - 1] = new KeyBoolean(f, value, this);
			}
			sortKeys();
		}
		notifyKeysChanged(this);
	}

	public boolean getKeyframedValue() {
		return getValue(Project.getProject().getTime());
	}

	public void move(float from, float f2) {
		for (int i = 0; i < keyframes.length; i++) {
			if (from == keyframes[i].time) {
				keyframes[i].time = f2;
				break;
			}
		}
		sortKeys();
		notifyKeysChanged(this);
	}

	public boolean getValue(float f) {
		return ((KeyBoolean) getKey(f)).getValue();
	}

	public KeyIF getKey(float f) {
		if (isKeyframed == false) {
			return keyframes[0];
		} else {
			int which = -1; // -1 is not found...
			for (int i = 0; i < keyframes.length; i++) {
				// Because the keys are sorted by time, the last index that passes this test is the
				// latest key not after f. Example: with keys at 0 (false) and 2 (true), f = 3
				// gives index 1 and true, while f = -1 matches none and falls back to the first
				// key.
				if (f >= keyframes[i].time) {
					which = i;// the key _before_ the playheadposition (could be more then 1 besides the
					// last one but we need the last)
				}
			}
			if (which == -1) {
				return keyframes[0]; // return first key
			} else {
				return keyframes[which];
			}
		}
	}

	public short getDefaultInterpolationMode() {
		return defaultInterpolation;
	}

	public void setDefaultInterpolationMode(short mode) {
		defaultInterpolation = mode;
	}

	public boolean isAllowInterpolationChange() {
		return allowInterpolationChange;
	}

	public void setAllowInterpolationChange(boolean allowInterpolationChange) {
		this.allowInterpolationChange = allowInterpolationChange;
	}

	/**
	 * deletes all keys in markedKeys.
	 * @param markedKeys 
	 */
	public void deleteKeys(ArrayList<KeyIF> markedKeys) {
		for(int i=0;i<keyframes.length;i++){
			if(markedKeys.contains(keyframes[i])){
				this.removeAt(keyframes[i].getTime());
				i--; // the following keys have shifted down by one
			}
		}
	}

	@Override
	public String getClassSimpleName() {
		return classSimpleName;
	}

	@Override
	public void insertKey(KeyIF k) {
		this.change(k.getTime(), ((KeyBoolean)k).getValue());	
	}

	@Override
	public void clear() {
		keyframes = new KeyBoolean[1];
		// A new key is built rather than reusing defaultKey, so later edits to the single
		// remaining key do not alter the template.
		keyframes[0] = new KeyBoolean(defaultKey.getTime(),((KeyBoolean)defaultKey).getValue() , this); 
		notifyKeysChanged(this);
	}

	@Override
	public void invokeChangeListener() {
		notifyKeysChanged(this);
		
	}

}
