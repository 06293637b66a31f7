package sumo.keyframing;

/**
 * Called after keys, the enabled state or the keyframing flag of a keyframed change.
 */
public interface KeyFramesChangedListener {
	public void keysChanged(KeyFramedIF kf);
	// to notify when the keys of a keyframed change.
}
