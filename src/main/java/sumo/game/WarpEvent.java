/*
 * Callback that a Level calls with the name of a touched warp box.
 */
package sumo.game;

public interface WarpEvent {

	public void warp(String collisionObjName);
	
}
