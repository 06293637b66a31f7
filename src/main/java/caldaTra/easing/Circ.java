/*
 * Circular easing, where each curve is an arc of a circle scaled to change c over duration d.
 */
package caldaTra.easing;

/**
 * The Class Circ: a quarter circle.
 */
public class Circ implements EasingIF {

	/**
	 * Instantiates a new circ.
	 */
	public Circ(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		t/=d;
		// At t/d = 0.5 this is about b + 0.134c; t past d makes the root NaN.
		return -c * ((float)Math.sqrt(1 - t*t) - 1) + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		t=t/d-1;
		return c * (float)Math.sqrt(1 - t*t) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		t/=d/2;
		if (t < 1) return -c/2 * ((float)Math.sqrt(1 - t*t) - 1) + b;
		t-=2;
		return c/2 * ((float)Math.sqrt(1 - t*t) + 1) + b;
	}

}
