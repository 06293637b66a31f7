/*
 * Shared base for keyframed values: it keeps the enabled, keyframing and visible flags, an opaque
 * data slot and a list of change listeners. It implements XML save and load on top of the getKeys,
 * clear, insertKey and removeAt methods that subclasses supply. The enabled and keyframing setters
 * call notifyKeysChanged so listeners see the change. save writes a "keyframed" element with one
 * child per key; parseXML reverses this by clearing the target and then inserting each saved key
 * by its concrete type.
 */
package sumo.keyframing;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.project.Project;
import sumo.resource.resourceIF;

public abstract class KeyFramedBase implements KeyFramedIF {

    private boolean enabled = true;

    /**
     * This flag is package-visible so subclasses in this package read it directly to choose
     * between the single key and a lookup by time.
     */
    boolean isKeyframed = false;

    public static int INTERPOLATION_LINEAR = 0;
    public static int INTERPOLATION_ABSOLUTE = 1;

    private Object data = null;// general purpose data holder

    boolean visible = true;

    @Override
    public void setVisible(boolean v) {
        visible = v;
    }

    @Override
    public boolean getVisible() {
        return visible;
    }

    @Override
    public boolean getKeyframingEnabled() {
        return isKeyframed;
    }

    public ArrayList<String> getKeysListAsText() {
        ArrayList<String> keystrings = new ArrayList<String>();
        KeyIF[] keys = getKeys();
        for (KeyIF k : keys) {
            keystrings.add(String.valueOf(k.getTime()));
        }
        return keystrings;
    }

    private ArrayList<KeyFramesChangedListener> changeListener = new ArrayList<KeyFramesChangedListener>();

    public void removeKeyChangedListener(KeyFramesChangedListener cl) {
        changeListener.remove(cl);
    }

    /**
     * Adding a listener that is already in the list does nothing, so each listener is notified
     * once per change.
     */
    @Override
    public void addKeysChangedListener(KeyFramesChangedListener cl) {
        if (changeListener.contains(cl)) {
            return;
        } else {
            changeListener.add(cl);
        }
    }

    /**
     * Calls the listeners in insertion order and passes the object whose keys changed.
     */
    protected void notifyKeysChanged(KeyFramedIF keyframed) {
        for (int i = 0; i < changeListener.size(); i++) {
            KeyFramesChangedListener listener = changeListener.get(i);
            listener.keysChanged(keyframed);
        }
    }

    /**
     * The base version returns null, and save treats null as having no keys.
     */
    @Override
    public KeyIF[] getKeys() {
        System.out.println("getkeys() not implemented!!!! ");
        return null;
    }

    @Override
    public String getName() {
        System.out.println("getname() not implemented!!!! ");
        return null;
    }

    @Override
    public String getClassSimpleName() {
        return null;
    }

    @Override
    public short getDefaultInterpolationMode() {
        return 0;
    }

    @Override
    public void save(Element root) {
        Element xmlPlug = root.getOwnerDocument().createElement("keyframed");
        xmlPlug.setAttribute("isKeyframed", String.valueOf(getKeyframingEnabled()));
        xmlPlug.setAttribute("defaultInterpolation", String.valueOf(getDefaultInterpolationMode()));
        xmlPlug.setAttribute("name", String.valueOf(getName()));

        KeyIF[] keyframes = getKeys();
        if (keyframes != null) {
            for (int i = 0; i < keyframes.length; i++) {
                keyframes[i].save(xmlPlug);
            }
        }
        root.appendChild(xmlPlug);
    }

    /**
     * Loads the state written by save into kf and returns at once if kf is null. kf is cleared
     * first, so it ends up with the saved keys plus, at most, the key that clear() left behind.
     */
    public static void parseXML(KeyFramedIF kf, Element ek) {
        if(kf==null){
            return;
        }
        boolean keyframing = Boolean.parseBoolean(ek.getAttribute("isKeyframed"));
        kf.setKeyframingEnabled(keyframing);
        kf.clear();
        NodeList rs = ek.getElementsByTagName("resource");
        // A resource child means kf is a KeyframedResource. An existing resource with the same
        // file name is reused; otherwise a new one is added from the path and filename attributes.
        if (rs.item(0) != null) {// change keyframedresource
            Element er = (Element) rs.item(0);
            // find resource maybe already exists
            resourceIF r = Project.getProject().getResourceManager().getResourceByFileName(er.getAttribute("filename"));
            Project.getProject().getResourceManager().printAllResources();
            if (r == null) {
                r = Project.getProject().getResourceManager().add(er.getAttribute("path"), er.getAttribute("filename"));
            }
            ((KeyframedResource) kf).setResource(r);
        }

        NodeList keys = ek.getElementsByTagName("k");
        // The key clear() left is dropped after loading unless a saved key sits at its time, so a
        // keyframed value holds exactly its saved keys.
        KeyIF[] cleared = kf.getKeys();
        // Example: clear() leaves one key at time 0 and the saved keys sit at 1.0 and 2.0, so no
        // saved time matches and the time-0 key is removed after the loop. Had one saved key been
        // at 0, that key would have been kept. With keyframing off, no saved keys, or a null key
        // array, nothing is removed.
        boolean keepCleared = cleared == null || !keyframing || keys.getLength() == 0;
        for (int i = 0; i < keys.getLength(); i++) {
            Element ekey = (Element) keys.item(i);
            float time = Float.parseFloat(ekey.getAttribute("t"));
            String v = ekey.getAttribute("v");
            short mi = Short.parseShort(ekey.getAttribute("mi"));
            short mo = Short.parseShort(ekey.getAttribute("mo"));
            if (!keepCleared && time == cleared[0].getTime()) keepCleared = true;

            // The key type is chosen by the exact class of kf, so a subclass of these three types
            // lands in the unknown-type branch and its keys are skipped.
            if (kf.getClass().equals(KeyframedInt.class)) {
                ((KeyframedInt) kf).insertKey(new KeyInt(time, Integer.parseInt(v), mi, mo, kf));
            } else if (kf.getClass().equals(KeyframedBoolean.class)) {
                ((KeyframedBoolean) kf).insertKey(new KeyBoolean(time, Boolean.parseBoolean(v), kf));
            } else if (kf.getClass().equals(KeyframedFloat.class)) {
                ((KeyframedFloat) kf).insertKey(new KeyFloat(time, Float.parseFloat(v), mi, mo, kf));
            } else {
                System.out.println("unknown keyframedtype while loading");
            }
        }
        if (!keepCleared) kf.removeAt(cleared[0].getTime());
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        notifyKeysChanged(this);
    }

    public void setKeyframingEnabled(boolean keyframed) {
        isKeyframed = keyframed;
        notifyKeysChanged(this);
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

}
