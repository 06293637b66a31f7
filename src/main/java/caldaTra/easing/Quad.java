/*
 * Quadratic easing on elapsed t, start b, change c and duration d.
 */
package caldaTra.easing;

/**
 * The Class Quad: t squared.
 */
public class Quad implements EasingIF {

	/**
	 * Instantiates a new quad.
	 */
	public Quad(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		t/=d;
		return c*t*t + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		t/=d;
		// At t/d = 0.5 this gives b + 0.75c, against b + 0.25c for easeIn.
		return -c*t*(t-2) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		t/=d/2;
		if (t < 1) return c/2*t*t + b;
		t--;
		return -c/2 * (t*(t-2) - 1) + b;
	}

}
