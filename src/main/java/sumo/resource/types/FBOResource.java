package sumo.resource.types;

import sumo.resource.resourceIF;

/**
 * a texture resource used as render target
 */
public class FBOResource extends Texture implements resourceIF
{
	public boolean isArealFile = false;

	/**
	 * Creates the GL texture right away through the Texture constructor, before any load call.
	 */
	public FBOResource( String name, int w, int h, boolean rgba, boolean depth )
	{
		super( name, w, h, rgba, depth );
	}
}
