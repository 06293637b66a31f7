/*
 * Holds one boolean keyframe: a time, a value and the owning keyframed object, with interpolation
 * fixed at absolute in both directions because a boolean cannot be blended. changevalue toggles
 * the value and raises a one-shot flag that hasChanged reads and clears. save writes the key as a
 * "k" element with the same attribute layout the other key types use.
 */
package sumo.keyframing;

import org.w3c.dom.Element;

public class KeyBoolean implements KeyIF{

	private boolean value = false;
	boolean changed = false; // true when the user changed the key so we can record this as change event
	private KeyFramedIF parent;

	public float time;

	public KeyBoolean(KeyFramedIF parent) {
		this.parent = parent;
	}

	public KeyBoolean(float key, boolean value, KeyFramedIF parent) {
		this.value = value;
		this.time = key;
		this.parent = parent;
	}

	public void setValue(boolean b) {
		value = b;
	}

	public boolean getValue() {
		return value;
	}

	/**
	 * Returns the flag set by changevalue and resets it, so a second call without another toggle
	 * returns false.
	 */
	public boolean hasChanged() {
		boolean v = changed;
		changed = false;
		return v;
	}

	public void changevalue() {
		value = !value;
		changed = true;
	}

	public String getStringValue() {
		return String.valueOf(value);
	}

    @Override
    public float getTime() {
        return time;
    }

    @Override
    public void setTime(float f) {
        time = f;
    }

    @Override
    public short getModeIn() {
        return KeyIF.MODE_ABSOLUTE;
    }

    /**
     * The mode setters ignore their argument, and both mode getters always return MODE_ABSOLUTE.
     */
    @Override
    public void setModeIn(short modeIn) {
    }

    @Override
    public short getModeOut() {
        return KeyIF.MODE_ABSOLUTE;
    }

    @Override
    public void setModeOut(short modeOut) {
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
     * The new key shares this key's parent and copies its value.
     */
    public KeyIF getCopy() {
    	KeyBoolean kb = new KeyBoolean(getParent());
    kb.setModeIn(getModeIn());
    kb.setModeOut(getModeOut());
    kb.setValue(getValue());
    return kb;
    }

}
