package caldaTra.timer;

/**
 * The Interface TimerIF.
 */
public interface TimerIF {
	
	/**
	 * Sets the time.
	 * 
	 * @param f the new time
	 */
	public abstract void setTime(float f);
 
	/**
	 * Gets the time.
	 * 
	 * @return the time
	 */
	public abstract float getTime();
	
	/**
	 * Play.
	 */
	public abstract void play();
	
	/**
	 * Pause.
	 */
	public abstract void pause();
	
	/**
	 * Sets the play range.
	 * 
	 * @param inpoint the inpoint
	 * @param outpoint the outpoint
	 */
	public abstract void setPlayRange(float inpoint, float outpoint);
	
	/**
	 * Checks if is playing.
	 * 
	 * @return true, if is playing
	 */
	public abstract boolean isPlaying();

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public abstract String getTitle();

}
