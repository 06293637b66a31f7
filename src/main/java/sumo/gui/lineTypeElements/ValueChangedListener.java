package sumo.gui.lineTypeElements;

/**
 * An Interface E.g used with {@link guiFloat} to receive ValueChange events   
 * 
 * @see ValueEvent
 * @see guiFloat
 */
public interface ValueChangedListener {
	
	/**
	 * Gets called when the value has changed. Implement this as a quick callback to all changes of a Value in the UI
	 * @param e
	 */
	public void valueChanged(ValueEvent e);
}
