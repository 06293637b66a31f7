package caldaTra.easing;

/**
 * The Interface EasingIF.
 */
public interface EasingIF {
	
	/**
	 * Ease none.
	 * 
	 * @param t the t
	 * @param b the b
	 * @param c the c
	 * @param d the d
	 * 
	 * @return the float
	 */
	public abstract float easeNone (float t,float b , float c, float d) ;
	
	/**
	 * Ease in.
	 * 
	 * @param t the t
	 * @param b the b
	 * @param c the c
	 * @param d the d
	 * 
	 * @return the float
	 */
	public abstract float easeIn (float t,float b , float c, float d) ;
	
	/**
	 * Ease out.
	 * 
	 * @param t the t
	 * @param b the b
	 * @param c the c
	 * @param d the d
	 * 
	 * @return the float
	 */
	public abstract float easeOut (float t,float b , float c, float d) ;
	
	/**
	 * Ease in out.
	 * 
	 * @param t the t
	 * @param b the b
	 * @param c the c
	 * @param d the d
	 * 
	 * @return the float
	 */
	public abstract float easeInOut (float t,float b , float c, float d);

}
