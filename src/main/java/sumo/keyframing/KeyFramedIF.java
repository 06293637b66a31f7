/*
 * Contract for a value that varies over time through a list of keys. The keyframes window uses it
 * through getName, and listeners register through addKeysChangedListener; KeyFramedBase supplies
 * the flag, listener and XML parts.
 */
package sumo.keyframing;

import java.util.ArrayList;

import org.w3c.dom.Element;

public interface KeyFramedIF {

    static String classSimpleName = "";

    public void addKey(float f, Object o);

    public KeyIF[] getKeys();

    public String getName();// show name in keyframes window

    public void move(float at, float to);

    public void setKeyframingEnabled(boolean b);

    public boolean getKeyframingEnabled();

    public void removeAt(float time);

    public void addKeysChangedListener(KeyFramesChangedListener kfcl);

    public void setVisible(boolean visible);

    public boolean getVisible();

    /**
     * Adds k; KeyframedBoolean instead overwrites the value of any key already at k's time.
     */
    public void insertKey(KeyIF k);

    public short getDefaultInterpolationMode();

    public void setDefaultInterpolationMode(short mode);

    public boolean isAllowInterpolationChange();

    public void setAllowInterpolationChange(boolean b);

    public void deleteKeys(ArrayList<KeyIF> markedKeys);

    public void save(Element root);

    public String getClassSimpleName();

    public void clear(); // removes all Key but the default Key

    public void setDefaultKey(KeyIF key); // key to return when no other key is at the desired time

    public KeyIF getDefaultKey();

    public void setEnabled(boolean enabled);

    public boolean getEnabled();

    public void setData(Object data);

    public Object getData();

    /**
     * Fires the registered change listeners without altering any keys.
     */
    public void invokeChangeListener();

}
