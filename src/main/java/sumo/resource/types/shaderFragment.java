/*
 * Fragment shader resource. The first load builds a sumo.v3d.Shader of fragment kind from path and
 * filename, later loads recompile that object, and each load sets the loaded flag inherited from
 * Shader.
 */
package sumo.resource.types;

import sumo.gui.Icons;
import sumo.resource.resourceIF;

/**
 * the resource class for a fragment shader
 */
public class shaderFragment extends Shader implements resourceIF
{
	static public String myClassName = "shaderFragment";
	
	static String typedescr = "fragmentShader";

	public void load()
	{
		if (shader != null) {
			shader.recompile();
		}
		else {
			shader = new sumo.v3d.Shader( path, filename, sumo.v3d.Shader.SHADER_FRAGMENT );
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
