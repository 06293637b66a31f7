/*
 * Checks Tweener from the outside: values between keys by each key's easing and direction, the
 * order of keys as they are added or moved, key events firing as time passes a key, and a round
 * trip through TweenerXML. Each test builds its own Tweener, so no state is shared between them.
 */
package caldaTra;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import caldaTra.easing.Back;
import caldaTra.easing.Cubic;
import caldaTra.easing.Linear;
import caldaTra.easing.Quad;
import caldaTra.events.KeyEvent;

public class TweenerTest {

	@Test
	public void interpolatesByTheOutgoingKeysEasingAndDirection() {
		Tweener t = new Tweener(new Quad());
		t.set(0, 0, 0);
		t.set(1, 10, 1);
		t.set(2, 0, 2);
		t.set(3, 10, 3);
		// Set with time and value only; any time after it reads its value, 0.
		t.set(4, 0);
		assertEquals(2.5f, t.getValue(0.5f), 1e-4);	// in: 10*0.25
		assertEquals(2.5f, t.getValue(1.5f), 1e-4);	// out: 10 - 10*0.75
		assertEquals(1.25f, t.getValue(2.25f), 1e-4);	// in-out, first half: 10/2 * 0.5^2
		assertEquals(10f, t.getValue(3.9f), 1e-4);	// absolute holds
		assertEquals(0f, t.getValue(-1f), 0);
		assertEquals(0f, t.getValue(9f), 0);
	}

	@Test
	public void keyAddedOutOfOrderIsSortedIn() {
		Tweener t = new Tweener();
		// Added later in time first; index 0 is held by a key at time 0 that is already there, so
		// the time-1 key lands at index 1 between it and the time-2 key.
		t.set(2, 20, 0);
		t.set(1, 10, 0);
		assertEquals(1f, t.getKeyByIndex(1).getTime(), 0);
		assertEquals(15f, t.getValue(1.5f), 1e-4);
		// Moving the time-2 key to 0.5 sorts it in at index 1, so 1.5 now lies after the last key
		// and reads that key's 10.
		t.getKeyByIndex(2).setTime(0.5f);
		assertEquals(20f, t.getKeyByIndex(1).getValue(), 0);
		assertEquals(10f, t.getValue(1.5f), 1e-4);
	}

	@Test
	public void keyEventFiresOnceAsTimePassesIt() {
		final int[] fired = {0};
		Tweener t = new Tweener();
		t.set(1, 1, 0, new Linear(), new KeyEvent() {
			public void KeyEvent(KeyFloat keyFloat) {
				fired[0]++;
			}
		});
		// Neither the read before the key nor getIntValue with false moves the count; of the two
		// reads after the key, exactly one fires.
		t.getValue(0.5f);
		t.getIntValue(1.5f, false);
		assertEquals(0, fired[0]);
		t.getValue(1.2f);
		t.getValue(1.5f);
		assertEquals(1, fired[0]);
	}

	@Test
	public void xmlRoundTripKeepsKeysAndEasings() throws Exception {
		Tweener t = new Tweener(new Cubic());
		t.setName("size");
		t.set(0, 0.2f, 0);
		t.set(5, 1, 3, new Back());
		// With useFFT on, the final compare uses getValueWithoutFFT, so only the keys and easings
		// are measured.
		t.useFFT = true;
		t.FFTSpectrumEnd = 40;
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("plugin");
		doc.appendChild(root);
		Element e = TweenerXML.toXML(root, t);
		root.appendChild(e);

		Tweener back = TweenerXML.fromXML(e);
		assertEquals("size", back.getName());
		assertEquals(Cubic.class, back.getEasing().getClass());
		assertEquals(2, back.getNumKeys());
		assertEquals(Back.class, back.getKeyByIndex(1).getEasing().getClass());
		assertEquals(3, back.getKeyByIndex(1).getEasingDirection());
		assertEquals(40, back.FFTSpectrumEnd);
		// Equal values at 2.5 show that the keys, the direction and both easings came back the
		// same.
		assertEquals(t.getValueWithoutFFT(2.5f), back.getValueWithoutFFT(2.5f), 1e-6);
	}
}
