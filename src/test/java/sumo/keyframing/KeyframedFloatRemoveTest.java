/*
 * Checks KeyframedFloat.removeAt. With keyframing on, keys added out of time order are still found
 * and removed by their time. With keyframing off, removing the single key leaves one key that
 * reads 0 at time 0.
 */
package sumo.keyframing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KeyframedFloatRemoveTest {

	@Test
	public void removeAtDropsTheKeyAtThatTimeAfterAnOutOfOrderInsert() {
		KeyframedFloat f = new KeyframedFloat();
		f.setKeyframingEnabled(true);
		// The key at time 2 goes in before the key at time 1, so removeAt(2) has to locate the key
		// by its time, not by the order it was added.
		f.change(2, 20f);
		f.change(1, 10f);
		f.removeAt(2);
		assertNull(f.getKey(2));
		assertEquals(10f, ((KeyFloat)f.getKey(1)).getValue(), 0);
	}

	@Test
	public void removingTheOnlyKeyWhileNotKeyframedLeavesTheDefaultKey() {
		KeyframedFloat f = new KeyframedFloat();
		f.change(0, 3f);
		f.removeAt(0);
		assertEquals(1, f.getKeys().length);
		assertEquals(0f, f.getValue(0), 0);
	}
}
