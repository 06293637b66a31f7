/*
 * Quartic easing; each method maps elapsed t in 0..d onto b..b+c.
 */
package caldaTra.easing;

/**
 * The Class Quart: t to the fourth.
 */
public class Quart implements EasingIF {

	/**
	 * Instantiates a new quart.
	 */
	public Quart(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		t/=d;
		// At t/d = 0.5 this gives only b + 0.0625c, so most of the change comes late.
		return c*t*t*t*t + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		t=t/d-1;
		return -c * (t*t*t*t - 1) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		t/=d/2;
		if (t < 1) return c/2*t*t*t*t + b;
		t-=2;
		return -c/2 * (t*t*t*t - 2) + b;
	}

}
