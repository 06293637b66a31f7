/*
 * Back easing, in which the in and out curves pass beyond their endpoints before settling. Each
 * method takes elapsed t, start b, change c and duration d.
 */
package caldaTra.easing;

/**
 * The Class Back: overshoots by about 10 percent before settling.
 */
public class Back implements EasingIF {

	/**
	 * Instantiates a new back.
	 */
	public Back(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		// At t/d = 0.5 this gives about b - 0.088c, below the start value.
		float s = 1.70158f;
		t/=d;
		return c*t*t*((s+1)*t - s) + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		float s = 1.70158f;
		t=t/d-1;
		return c*(t*t*((s+1)*t + s) + 1) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		float s = 1.70158f * 1.525f;
		t/=d/2;
		if (t < 1) return c/2*(t*t*((s+1)*t - s)) + b;
		t-=2;
		return c/2*(t*t*((s+1)*t + s) + 2) + b;
	}

}
