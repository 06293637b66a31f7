/*
 * Contract for material renderers: apply and undo GL state, take settings, and reload.
 */
package sumo.v3d.material;

public interface MaterialRendererIF {
	public void bind();       
	public void unbind();     
	public void setSettings(MaterialSettings m);
	public void reload();
}
