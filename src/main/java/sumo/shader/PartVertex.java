/*
 * Vertex stage part that reads no attributes beyond those Part.reload handles.
 */
package sumo.shader;

import org.w3c.dom.Element;

public class PartVertex extends Part implements PartIF{

	public PartVertex(Element e) {
		reload(e);
	}

	public void parseXMLShader(Element e) {
	}

}
