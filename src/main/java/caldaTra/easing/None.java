package caldaTra.easing;

/**
 * The Class None.
 */
public class None implements EasingIF {

	/**
	 * Instantiates a new none.
	 */
	public None(){

	}

	/* (non-Javadoc)
	 * @see caldaTra.easing.EasingIF#easeNone(float, float, float, float)
	 */
	public float easeNone (float t,float b , float c, float d) {
		// Every method returns b unchanged, ignoring t, c and d, so a key using None holds a
		// constant value whatever the direction.
		return b;
	}

	/* (non-Javadoc)
	 * @see caldaTra.easing.EasingIF#easeIn(float, float, float, float)
	 */
	public float easeIn (float t,float b , float c, float d) {
		return b;
	}

	/* (non-Javadoc)
	 * @see caldaTra.easing.EasingIF#easeOut(float, float, float, float)
	 */
	public float easeOut (float t,float b , float c, float d) {
		return b;
	}

	/* (non-Javadoc)
	 * @see caldaTra.easing.EasingIF#easeInOut(float, float, float, float)
	 */
	public float easeInOut (float t,float b , float c, float d) {
		return b;
	}

}
