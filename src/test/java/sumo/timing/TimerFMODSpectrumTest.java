/*
 * Writes one second of a 16-bit mono 44100 Hz sine tone as a WAV file and plays it through
 * timerFMOD from the half-second mark. It then checks the spectrum from getFFT: the band around
 * bin 40 must be above 0.5, while bins 50 to 512 and bins 1 to 30 must stay below 0.05.
 */
package sumo.timing;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sumo.project.Project;
import sumo.resource.types.FMODFile;

public class TimerFMODSpectrumTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aToneIsHighInItsBandAndLowElsewhere() throws Exception {
		// one second of a sine on spectrum bin 40 (bin k is k*44100/1024 Hz)
		int n = 44100;
		byte[] b = new byte[n * 2];
		for (int i = 0; i < n; i++) {
			// The frequency is 40*44100/1024, about 1722.7 Hz, which falls exactly on bin 40; an
			// amplitude of 0.8 of full scale keeps every sample within the short range.
			short s = (short) (0.8 * 32767 * Math.sin(2 * Math.PI * 40 * i / 1024.0));
			// Little-endian, low byte first, to match the false bigEndian flag in the AudioFormat.
			b[2 * i] = (byte) s;
			b[2 * i + 1] = (byte) (s >> 8);
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), new AudioFormat(44100, 16, 1, true, false), n),
				AudioFileFormat.Type.WAVE, new File(dir.getRoot(), "tone.wav"));
		if (Project.getProject() == null) Project.setProject(new Project());
		FMODFile music = new FMODFile();
		music.setPath(dir.getRoot().getPath() + "/");
		music.setFilename("tone.wav");
		music.load();
		timerFMOD timer = new timerFMOD();
		timer.setMP3(music);
		timer.play();
		timer.setTime(0.5f);
		timer.getTime();
		timer.pause();
		// Bins 38 to 43 bracket bin 40, so energy that spreads into nearby bins still counts.
		assertTrue(timerFMOD.getFFT(timerFMOD.FFT_MODE_MAX, 38, 43, 0, 1) > 0.5f);
		assertTrue(timerFMOD.getFFT(timerFMOD.FFT_MODE_MAX, 50, 512, 0, 1) < 0.05f);
		assertTrue(timerFMOD.getFFT(timerFMOD.FFT_MODE_MAX, 1, 30, 0, 1) < 0.05f);
	}
}
