/*
 * Exponential easing; the endpoints are returned exactly because the power curve alone misses
 * them.
 */
package caldaTra.easing;

/**
 * The Class Expo: 2 to the power of 10(t-1).
 */
public class Expo implements EasingIF {

	/**
	 * Instantiates a new expo.
	 */
	public Expo(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		// Without the t==0 case the start would be b + c/1024, since 2 to the -10 is 1/1024.
		return (t==0) ? b : c * (float)Math.pow(2, 10 * (t/d - 1)) + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		return (t==d) ? b+c : c * (-(float)Math.pow(2, -10 * t/d) + 1) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		if (t==0) return b;
		if (t==d) return b+c;
		t/=d/2;
		if (t < 1) return c/2 * (float)Math.pow(2, 10 * (t - 1)) + b;
		t--;
		return c/2 * (-(float)Math.pow(2, -10 * t) + 2) + b;
	}

}
