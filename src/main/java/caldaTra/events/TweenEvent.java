package caldaTra.events;

/**
 * The Interface TweenEvent.
 */
public interface TweenEvent {
	
	/**
	 * Keys changed.
	 */
	public abstract void keysChanged();
	
	/**
	 * Finished.
	 */
	public abstract void finished();
	
}
