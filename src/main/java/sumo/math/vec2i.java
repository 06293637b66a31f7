/*
 * Mutable pair of ints; set overwrites both in place, and the two-argument constructor goes
 * through it.
 */
package sumo.math;

/**
 * Two ints, 0 by default.
 */
public class vec2i {

	private int x = 0;
	private int y = 0;

	public vec2i() {
	}

	public vec2i(int x, int y) {
		set(x, y);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
