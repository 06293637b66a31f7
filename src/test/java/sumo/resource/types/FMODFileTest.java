/*
 * A sound file that does not exist must still count as loaded, and playing and stopping it must
 * not throw.
 */
package sumo.resource.types;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FMODFileTest {

	@Test
	public void aMissingSoundLoadsWithoutStreamAndPlaysNothing() {
		FMODFile f = new FMODFile();
		f.setPath("data/");
		f.setFilename("no-such-sound.wav");
		f.load();
		assertTrue(f.isLoaded());
		f.playSound();
		f.stop();
	}
}
