package caldaTra;

import caldaTra.easing.EasingIF;
import caldaTra.events.KeyEvent;

/**
 * One key of a Tweener. Only Tweener creates keys. A key without an easing of its own follows the
 * easing of its tween.
 */
public class KeyFloat {

	private Tweener tween;
	private float time;
	float value;
	private EasingIF easing = null;
	private int easingDirection;
	KeyEvent event = null;

	KeyFloat(Tweener tween, float time, float value, int easingDirection) {
		this.tween = tween;
		this.time = time;
		this.value = value;
		this.easingDirection = easingDirection;
	}

	public float getTime() {
		return time;
	}

	/**
	 * Moves the key; its tween re-sorts its keys and tells its listeners.
	 */
	public void setTime(float time) {
		this.time = time;
		tween.sort();
		tween.notifyKeysChanged();
	}

	public float getValue() {
		return value;
	}

	/**
	 * The value in the 0..1 range of Tweener.getNormalizedValue, so a key sits on the drawn curve.
	 */
	public float getInternalValue() {
		return tween.normalize(value);
	}

	public EasingIF getEasing() {
		return easing!=null ? easing : tween.getEasing();
	}

	public void setEasing(EasingIF easing) {
		this.easing = easing;
		tween.notifyKeysChanged();
	}

	/**
	 * 0 in, 1 out, 2 in and out, 3 holds the value until the next key, others none.
	 */
	public int getEasingDirection() {
		return easingDirection;
	}

	public void setEasingDirection(int easingDirection) {
		this.easingDirection = easingDirection;
		tween.notifyKeysChanged();
	}

	void fireEvent() {
		if(event!=null) event.KeyEvent(this);
	}

	public String toString() {
		return "t"+time+" "+getEasing().getClass().getSimpleName()+" d"+easingDirection;
	}
}
