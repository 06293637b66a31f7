/*
 * Fragment stage part that adds a color blend mode and reads from the shader element whether
 * blending is allowed.
 */
package sumo.shader;

import org.w3c.dom.Element;

public class PartFragment extends Part implements PartIF{

	private int blend_mode=0;
	public boolean blendingAllowed=true;
	
	public static final int COLOR_BLEND_NONE=0;
	public static final int COLOR_BLEND_ADD=1;
	public static final int COLOR_BLEND_SUB=2;
	public static final int COLOR_BLEND_MULTIPLY=3;
	public static final String[] COLOR_BLEND_TITLES={"none","add","sub","mul"};	
	
	public PartFragment(Element e) {
		reload(e);
	}
	
	public int getBlend_mode() {
		return blend_mode;
	}
	public void setBlend_mode(int blend_mode) {
		this.blend_mode = blend_mode;
		// Values past the last title reset to none, so 5 becomes 0. Negative values are kept.
		if(this.blend_mode>=COLOR_BLEND_TITLES.length)this.blend_mode=0;
	}
	

	@Override
	public void parseXMLShader(Element e) {
		// A missing attribute keeps the previous value. Any value except true, in any letter case,
		// gives false.
		if(!e.getAttribute("blending").equals("")){
			blendingAllowed=Boolean.parseBoolean(e.getAttribute("blending"));
		}		
	}
}
