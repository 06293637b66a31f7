/*
 * Hook that Part.reload calls with each shader element to read stage-specific attributes.
 */
package sumo.shader;

import org.w3c.dom.Element;

public interface PartIF{
	public void parseXMLShader(Element e);
}
