package caldaTra.easing;

/**
 * The Class Linear: the same straight line in every direction.
 */
public class Linear implements EasingIF {

	/**
	 * Instantiates a new linear.
	 */
	public Linear(){

	}

	public float easeNone (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeIn (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeOut (float t,float b , float c, float d) {
		return c*t/d + b;
	}

	public float easeInOut (float t,float b , float c, float d) {
		return c*t/d + b;
	}

}
