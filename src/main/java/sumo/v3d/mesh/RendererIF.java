/*
 * Draws a mesh at a given time, optionally without binding its material.
 */
package sumo.v3d.mesh;

public interface RendererIF {
	public void render( float time, Mesh m);
	public void render( float time, Mesh m, boolean bindMaterial);


}
