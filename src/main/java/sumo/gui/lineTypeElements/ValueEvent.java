package sumo.gui.lineTypeElements;

import java.util.EventObject;

public class ValueEvent extends EventObject {
	private float value;
	
	/**
	 * A ValueEvent gets sent from guiFloat when its value is changed.
	 * 
	 * @param source	the sender object
	 * @param value		the value
	 */
	public ValueEvent(Object source, float value) {
		super(source);
		this.value=value;
	}

	/**
	 * get the Value
	 * 
	 * @return 	the Value
	 */
	public float getValue() {
		return value;
	}
	
	
}
