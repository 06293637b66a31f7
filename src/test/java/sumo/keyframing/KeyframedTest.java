/*
 * Exercises keyframed float, boolean, int and resource values. Keys are saved into an XML element
 * and read back with KeyFramedBase.parseXML. Values before the first key hold that key's value,
 * deleting marked keys always leaves one key, and a resource is saved under its given name. The
 * helper saved builds a fresh DOM document and lets the value append its element under a plugin
 * root. It returns that element, which is what parseXML is given.
 */
package sumo.keyframing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sumo.resource.types.FMODFile;

public class KeyframedTest {

	static Element saved(KeyFramedIF kf) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("plugin");
		kf.save(root);
		// Only the first child is read, so each saved value is expected to add its data as one
		// element under the root.
		return (Element) root.getFirstChild();
	}

	@Test
	public void savedKeysLoadBackExactly() throws Exception {
		KeyframedFloat f = new KeyframedFloat("size");
		f.setKeyframingEnabled(true);
		f.change(1, 2f);
		f.change(5, 4f);
		f.removeAt(0);	// the first key moved off 0
		// After removeAt(0), get(0) is the key at time 1. Setting its mode out here lets the round
		// trip check that this field survives as well.
		f.get(0).setModeOut((short) 1);
		KeyframedFloat g = new KeyframedFloat("size");
		KeyFramedBase.parseXML(g, saved(f));
		assertEquals(2, g.getKeys().length);
		assertEquals(1f, g.get(0).getTime(), 0);
		assertEquals(2f, g.get(0).getValue(), 0);
		assertEquals(1, g.get(0).getModeOut());
		assertEquals(4f, g.get(1).getValue(), 0);

		KeyframedBoolean b = new KeyframedBoolean();
		b.setKeyframingEnabled(true);
		b.change(2, true);
		// Only the true key at time 2 is left, so the reloaded c must read true at time 1, before
		// that key.
		b.removeAt(0);
		KeyframedBoolean c = new KeyframedBoolean();
		KeyFramedBase.parseXML(c, saved(b));
		assertEquals(1, c.getKeys().length);
		assertTrue(c.getValue(1));
	}

	@Test
	public void valuesBeforeTheFirstKeyHoldIt() {
		KeyframedFloat f = new KeyframedFloat();
		f.setKeyframingEnabled(true);
		f.change(2, 10f);
		f.change(4, 20f);
		f.removeAt(0);
		// Time 1 lies before the first remaining key at 2, so the expected value is that key's 10
		// and not a blend toward anything earlier.
		assertEquals(10f, f.getValue(1), 0);
		KeyframedInt i = new KeyframedInt();
		i.setKeyframingEnabled(true);
		i.change(2, 10);
		i.change(4, 20);
		i.removeAt(0);
		assertEquals(10, i.getValue(1));
	}

	@Test
	public void deletingMarkedKeysRemovesEachAndKeepsOne() {
		KeyframedInt i = new KeyframedInt();
		i.setKeyframingEnabled(true);
		i.change(1, 10);
		i.change(2, 20);
		// keyframes[1] and keyframes[2] are the keys added at times 1 and 2, beside the starting
		// key at index 0. The asserts expect only the key at time 0 to remain.
		i.deleteKeys(new ArrayList<KeyIF>(Arrays.asList(i.keyframes[1], i.keyframes[2])));
		assertEquals(1, i.getKeys().length);
		assertEquals(0f, i.getKeys()[0].getTime(), 0);

		KeyframedBoolean b = new KeyframedBoolean();
		b.setKeyframingEnabled(true);
		b.change(1, true);
		// Every key is marked, yet one key must still remain, and it reads false.
		b.deleteKeys(new ArrayList<KeyIF>(Arrays.asList(b.getKeys())));
		assertEquals(1, b.getKeys().length);
		assertEquals(false, b.getValue(1));
	}

	@Test
	public void aNamedResourceIsSavedUnderItsName() throws Exception {
		KeyframedResource r = new KeyframedResource("image");
		FMODFile sound = new FMODFile();
		sound.setFilename("a.wav");
		sound.setPath("data/");
		r.setResource(sound);
		// The name attribute must carry "image", the name given to the constructor, even though
		// the resource set is a sound file.
		assertEquals("image", saved(r).getAttribute("name"));
	}
}
