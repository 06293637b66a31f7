/*
 * Sinusoidal easing, driven by quarter and half periods of sine and cosine over the duration d.
 */
package caldaTra.easing;

/**
 * The Class Sine: a quarter sine wave.
 */
public class Sine implements EasingIF {

	/**
	 * Instantiates a new sine.
	 */
	public Sine(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		// At t/d = 0.5 this gives about b + 0.293c.
		return -c * (float)Math.cos(t/d * (Math.PI/2)) + c + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		return c * (float)Math.sin(t/d * (Math.PI/2)) + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		// Uses half a cosine period, so t = d/2 gives b + c/2.
		return -c/2 * ((float)Math.cos(Math.PI*t/d) - 1) + b;
	}

}
