/*
 * Holds one integer keyframe with a time, a value, in and out interpolation modes and the owning
 * keyframed object. save writes a "k" element with t, v, mi and mo attributes, which
 * KeyFramedBase.parseXML reads back using Integer.parseInt for the value.
 */
package sumo.keyframing;

import org.w3c.dom.Element;

public class KeyInt implements KeyIF {
    static String classSimpleName = "KeyInt";

    /**
     * Unlike the private parent in the float key, this field is package-visible, so classes in
     * this package can read it directly.
     */
    KeyFramedIF parent;
    public float time;

    public int value;
    private short modeIn, modeOut;

    /**
     * Uses one mode for both sides of the key.
     */
    public KeyInt(float time, int value, short mode, KeyFramedIF kfp) {
        this.modeIn = mode;
        this.modeOut = mode;
        this.value = value;
        this.time = time;
        this.parent = kfp;
        
    }

    public KeyInt(float time, int value, short modeIn, short modeOut, KeyFramedIF kfp) {
        this.modeIn = modeIn;
        this.modeOut = modeOut;
        this.value = value;
        this.time = time;
        this.parent = kfp;
    }

    public int getValue() {
        return value;
    }

    public String getStringValue() {
        return String.valueOf(value);
    }

    public float getTime() {
        return time;
    }

    public void setTime(float f) {
        this.time = f;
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

    public void save(Element root) {
        Element xmlKey = root.getOwnerDocument().createElement("k");
        xmlKey.setAttribute("t", String.valueOf(getTime()));
        xmlKey.setAttribute("v", String.valueOf(getValue()));
        xmlKey.setAttribute("mi", String.valueOf(getModeIn()));
        xmlKey.setAttribute("mo", String.valueOf(getModeOut()));
        root.appendChild(xmlKey);
    }

    public void setParent(KeyFramedIF keyframed) {
        parent = keyframed;
    }

    public KeyFramedIF getParent() {
        return parent;
    }

	/**
	 * Returns a new key with this key's time, value, parent and both modes. modeOut is set after
	 * construction because the constructor used here applies modeIn to both sides.
	 */
	@Override
	public KeyIF getCopy() {
		KeyInt k = new KeyInt(	getTime(), 
				getValue(), 
				getModeIn(),  
			getParent());
k.setModeIn( getModeIn());
k.setModeOut( getModeOut());
return k;
	}

}
