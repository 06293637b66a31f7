/*
 * Represents one float keyframe: a time, a value, separate in and out interpolation modes that
 * default to MODE_LINEAR, and the keyframed object that owns it. save appends a "k" element with
 * t, v, mi and mo attributes. KeyFramedBase.parseXML reads those strings back with
 * Float.parseFloat and Short.parseShort, so the attribute names and formats must stay in step with
 * that parser.
 */
package sumo.keyframing;

import org.w3c.dom.Element;

public class KeyFloat implements KeyIF {

    static String classSimpleName = "KeyFloat";

    private short modeIn = KeyIF.MODE_LINEAR;
    private short modeOut = KeyIF.MODE_LINEAR;
    public float value, time;
    private KeyFramedIF parent;


    /**
     * In this single-mode form, the one mode is used both for easing into the key and for easing
     * out of it.
     */
    public KeyFloat(float time, float value, short mode, KeyFramedIF parent) {
        this.modeIn = mode;
        this.modeOut = mode;
        this.value = value;
        this.time = time;
        this.parent = parent;
    }

    /**
     * Takes separate in and out modes; this is the form parseXML uses when loading.
     */
    public KeyFloat(float time, float value, short modeIn, short modeOut, KeyFramedIF parent) {
        this.modeIn = modeIn;
        this.modeOut = modeOut;
        this.value = value;
        this.time = time;
        this.parent = parent;
    }

    public short getModeIn() {
        return modeIn;
    }

    public void setModeIn(short modeIn) {
        this.modeIn = modeIn;
    }

    public short getModeOut() {
        return modeOut;
    }

    public void setModeOut(short modeOut) {
        this.modeOut = modeOut;
    }

    public float getTime() {
        return this.time;
    }

    public void setTime(float f) {
        this.time = f;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float f) {
        this.value = f;
    }

    public String getStringValue() {
        return String.valueOf(this.value);
    }

    @Override
    public void save(Element root) {
        Element xmlKey = root.getOwnerDocument().createElement("k");
        xmlKey.setAttribute("t", String.valueOf(getTime()));
        xmlKey.setAttribute("v", String.valueOf(getValue()));
        xmlKey.setAttribute("mi", String.valueOf(getModeIn()));
        xmlKey.setAttribute("mo", String.valueOf(getModeOut()));
        root.appendChild(xmlKey);
    }

    @Override
    public void setParent(KeyFramedIF keyframed) {
        this.parent = keyframed;
    }

    @Override
    public KeyFramedIF getParent() {
        return parent;
    }

    /**
     * Returns a new key with this key's time, value, modes and parent, so later edits to the
     * copy's fields leave this key unchanged.
     */
    @Override
    public KeyIF getCopy() {
        KeyFloat k = new KeyFloat(getTime(), getValue(), getModeIn(), getParent());
        k.setModeIn(getModeIn());
        k.setModeOut(getModeOut());
        k.setValue(getValue());
        return k;
    }

}
