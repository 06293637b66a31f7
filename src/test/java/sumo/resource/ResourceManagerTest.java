/*
 * Tests ResourceManager set up with one resource type, music, which loads .wav files through
 * FMODFile. In one test a file name is the tail of a name already added, and it must still get its
 * own resource that lookups and repeated adds return. In the other, resources are read from XML
 * whose first entry names a missing class, and the entry after it must still load.
 */
package sumo.resource;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Frame;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import sumo.gui.Icons;

public class ResourceManagerTest {

	/**
	 * Each test builds its own manager, so resources added in one test never show up in another.
	 */
	static ResourceManager withSounds() {
		ResourceManager rm = new ResourceManager();
		resourceType rt = new resourceType();
		rt.setName("music");
		rt.setLoaderclass("sumo.resource.types.FMODFile");
		rt.setFilenameExtensions(new String[] { "wav" });
		rm.addResourceType(rt);
		return rm;
	}

	@Test
	public void aNameThatEndsAnotherIsAddedAndFoundOnItsOwn() {
		ResourceManager rm = withSounds();
		resourceIF longer = rm.add("data/", "xa.wav");
		resourceIF shorter = rm.add("data/", "a.wav");
		assertNotNull(shorter);
		assertNotSame(longer, shorter);
		assertSame(shorter, rm.getResourceByFileName("a.wav"));
		// Adding the same path and name a second time returns the existing resource rather than a
		// new one.
		assertSame(shorter, rm.add("data/", "a.wav"));
	}

	@Test
	public void resourcesAfterOneWhoseClassIsMissingStillLoad() throws Exception {
		Element resources = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<resources><resource class=\"sumo.resource.types.NoSuchType\" filename=\"a.wav\" path=\"data/\"/>"
				+ "<resource class=\"sumo.resource.types.FMODFile\" filename=\"b.wav\" path=\"data/\"/></resources>")))
				.getDocumentElement();
		Icons.init(ResourceManagerTest.class);	// as in the editor, for the error dialog
		ResourceManager rm = withSounds();
		rm.loadResourcesXML(resources);
		assertNotNull(rm.getResourceByFileName("b.wav"));
		// Closes any exception dialog raised for the missing class, so no window is left open
		// after the test.
		for (Frame f : Frame.getFrames()) {
			if ("exception".equals(f.getTitle())) f.dispose();
		}
	}
}
