/*
 * Vertex shader resource. The first load builds a sumo.v3d.Shader of vertex kind from path and
 * filename, later loads recompile that same object, and each load sets the inherited loaded flag.
 */
package sumo.resource.types;

import sumo.gui.Icons;
import sumo.resource.resourceIF;

/**
 * the resource class for a vertex shader
 */
public class ShaderVertex extends Shader implements resourceIF
{
	static public String myClassName = "shaderVertex";
	static String typedescr = "vertexShader";

	public void load()
	{
		if (shader != null) {
			shader.recompile();
		}
		else {
			shader = new sumo.v3d.Shader( path, filename, sumo.v3d.Shader.SHADER_VERTEX );
		}
		loaded = true;
	}

	public String getTypeDescr()
	{
		return typedescr;
	}

	public void renderPreview() {
	}

	/* (non-Javadoc)
	 * @see sumo.resource.resource#getIcon()
	 */
	public int getIcon()
	{
		return Icons.ICON_QUESTION;
	}
}
