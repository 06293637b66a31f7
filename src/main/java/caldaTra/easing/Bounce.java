/*
 * Bounce easing built from four parabolic arcs in easeOut; easeIn and easeInOut reuse easeOut.
 */
package caldaTra.easing;

/**
 * The Class Bounce: bounces like a dropped ball.
 */
public class Bounce implements EasingIF {

	/**
	 * Instantiates a new bounce.
	 */
	public Bounce(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		// Mirrors easeOut in both time and value.
		return c - easeOut(d-t, 0, c, d) + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		t/=d;
		// 7.5625 is 2.75 squared, so the first arc reaches exactly c at t/d = 1/2.75. The later
		// arcs dip from c to 0.75c, 0.9375c and 0.984375c at their middles.
		if (t < 1/2.75f) return c*(7.5625f*t*t) + b;
		if (t < 2/2.75f) { t-=1.5f/2.75f; return c*(7.5625f*t*t + .75f) + b; }
		if (t < 2.5f/2.75f) { t-=2.25f/2.75f; return c*(7.5625f*t*t + .9375f) + b; }
		t-=2.625f/2.75f;
		return c*(7.5625f*t*t + .984375f) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		if (t < d/2) return easeIn(t*2, 0, c, d) * .5f + b;
		return easeOut(t*2-d, 0, c, d) * .5f + c*.5f + b;
	}

}
