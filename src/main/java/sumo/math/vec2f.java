package sumo.math;

/**
 * Two floats, e.g. the start and end time of a time area.
 */
public class vec2f {

	private float x;
	private float y;

	public vec2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
