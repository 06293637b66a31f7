package sumo.resource;

/**
 * Notified by invokeResourceReloadedListeners after a resource has reloaded its data.
 */
public interface ResourceReloadedListener {
	public void wasReloaded();
}//eof  interface ResourceReloadedListener
