/*
 * Contract that every scene graph element meets, so a parent can sort its children by order,
 * filter them by type and render them with an animation time.
 */
package sumo.v3d;

/**
 * interface describing a scenegraph node
 * 
 * @shortdesc scene graph node interface
 */
public interface NodeIF {
	/**
	 * Type codes returned by getNodeType.
	 */
	public final static int NODETYPE_UNKNOWN = 0;
	public final static int NODETYPE_MESHOBJECT = 1;
	public final static int NODETYPE_LIGHT = 2;
	public final static int NODETYPE_CAMERA = 3;
	public final static int NODETYPE_CONTAINER = 4;
	public final static int NODETYPE_SHAPE = 5;

	public int getOrder();

	public void setOrder(int o);

	public void render(float time);

	public void renderChilds(float time);

	public int getNodeType();

	public void setEnabled(boolean b);

	public boolean getEnabled();

	public void setName(String s);

	public String getName();

}
