/*
 * Builds a Particle from a large vector and reads its keyframed animation position. Each axis must
 * give different values at times 10 and 60, and at time 0 at least one axis must be non-zero.
 */
package sumo.plugins.sceneparticles;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

public class ParticleTest {

	@Test
	public void aParticleDriftsOverTimeAndStartsAwayFromTheOrigin() {
		Vec3fkeyframed pos = new Particle(new Vec3f(29000, 29000, 29000)).animpos;
		assertNotEquals(pos.x.getValue(10), pos.x.getValue(60), 0f);
		assertNotEquals(pos.y.getValue(10), pos.y.getValue(60), 0f);
		assertNotEquals(pos.z.getValue(10), pos.z.getValue(60), 0f);
		assertTrue(pos.x.getValue(0) != 0 || pos.y.getValue(0) != 0 || pos.z.getValue(0) != 0);
	}
}
