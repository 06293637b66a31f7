package caldaTra.events;

import caldaTra.KeyFloat;

/**
 * The Interface KeyEvent.
 */
public interface KeyEvent {
	
	/**
	 * Key event.
	 * 
	 * @param keyFloat the key float
	 */
	public abstract void KeyEvent(KeyFloat keyFloat);
}
