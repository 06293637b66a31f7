/*
 * Defines a single keyframe: a time, a value readable as a string, in and out interpolation modes
 * from the constants below, an owning keyframed object, XML saving and copying.
 */
package sumo.keyframing;

import org.w3c.dom.Element;

public interface KeyIF {

    static final short MODE_LINEAR = 0;
    static final short MODE_ABSOLUTE = 1;// also known as 'constant'
    static final short MODE_SMOOTHSTEP = 2;

    public float getTime();

    public String getStringValue();

    public void setTime(float f);

    public short getModeIn();

    public void setModeIn(short modeIn);

    public short getModeOut();

    public void setModeOut(short modeOut);

    public void save(Element root);

    public void setParent(KeyFramedIF kfi);

    public KeyFramedIF getParent();
    
    /**
     * Create a new independent Copy of this key 
     */
    public KeyIF getCopy();
}
