/*
 * Tweener whose value follows timerFMOD.smoothLevel, the smoothed audio level.
 */
package sumo.timing;

import caldaTra.Tweener;

public class FFTTweener extends Tweener {
	public float getValue() {
		return timerFMOD.smoothLevel;
	}
}
