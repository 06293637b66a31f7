// Stand-in for the LWJGL FMOD3 binding (org.lwjgl.fmod3.FSound), which no registry offers.
// Instead of FMOD it decodes a file that javax.sound.sampled reads (WAV) fully into samples,
// moves the play position with the clock while playing (no sound device is used), and computes
// the levels and the 512-bin spectrum from the decoded samples at that position.
package org.lwjgl.fmod3;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class FSound {
	static final int ERROR_FILE = 1;
	static int error = 0;
	/** the stream last started and not stopped since */
	static FSoundStream playing;
	static FSoundDSPUnit fftUnit = new FSoundDSPUnit();
	static final int FFT_SIZE = 1024;

	public static int FSOUND_GetError() {
		return error;
	}

	public static boolean FSOUND_Init(int mixrate, int maxchannels, int flags) {
		return true;
	}

	/** Decodes the whole file; null (and an error) when it can't be read. */
	public static FSoundStream FSOUND_Stream_Open(String name, int mode, int offset, int length) {
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File(name));
			AudioFormat f = in.getFormat();
			int channels = f.getChannels();
			in = AudioSystem.getAudioInputStream(new AudioFormat(f.getSampleRate(), 16, channels, true, false), in);
			byte[] b = in.readAllBytes();
			in.close();
			int frames = b.length / (2 * channels);
			FSoundStream s = new FSoundStream();
			s.rate = f.getSampleRate();
			s.left = new float[frames];
			s.right = channels > 1 ? new float[frames] : s.left;
			for (int i = 0; i < frames; i++) {
				int p = i * 2 * channels;
				s.left[i] = (short) ((b[p] & 0xff) | b[p + 1] << 8) / 32768f;
				if (channels > 1)
					s.right[i] = (short) ((b[p + 2] & 0xff) | b[p + 3] << 8) / 32768f;
			}
			s.lengthMs = (int) (frames * 1000L / (long) s.rate);
			return s;
		} catch (Exception e) {
			error = ERROR_FILE;
			return null;
		}
	}

	public static int FSOUND_Stream_GetLengthMs(FSoundStream s) {
		return s.lengthMs;
	}

	/** Plays from the current position; a stream already playing starts again from the beginning. */
	public static synchronized void FSOUND_Stream_Play(int channel, FSoundStream s) {
		if (s.channel >= 0)
			s.startMs = 0;
		s.startNanos = System.nanoTime();
		s.channel = channel;
		playing = s;
	}

	/** Stops; the position stays where it is. */
	public static synchronized void FSOUND_Stream_Stop(FSoundStream s) {
		s.startMs = s.timeMs();
		s.channel = -1;
		if (playing == s)
			playing = null;
	}

	public static synchronized void FSOUND_Stream_SetTime(FSoundStream s, int ms) {
		s.startMs = Math.max(0, Math.min(ms, s.lengthMs));
		s.startNanos = System.nanoTime();
	}

	public static synchronized int FSOUND_Stream_GetTime(FSoundStream s) {
		return s.timeMs();
	}

	/** Peak levels (0..1) of left and right over the next 1024 samples on that channel; 0 when nothing plays there. */
	public static synchronized void FSOUND_GetCurrentLevels(int channel, FloatBuffer levels) {
		float l = 0, r = 0;
		if (playing != null && playing.channel == channel) {
			int start = playing.frame();
			int end = Math.min(start + FFT_SIZE, playing.left.length);
			for (int i = start; i < end; i++) {
				l = Math.max(l, Math.abs(playing.left[i]));
				r = Math.max(r, Math.abs(playing.right[i]));
			}
		}
		levels.put(0, Math.min(l, 1));
		levels.put(1, Math.min(r, 1));
	}

	public static FSoundDSPUnit FSOUND_DSP_GetFFTUnit() {
		return fftUnit;
	}

	public static void FSOUND_DSP_SetActive(FSoundDSPUnit unit, boolean active) {
		unit.active = active;
	}

	/**
	 * 512 magnitudes (0..1) of a Hann-windowed FFT of 1024 mono samples centred on the playing
	 * stream's position; bin k is k*rate/1024 Hz and a full-scale sine gives about 1 in its bin.
	 * All 0 when nothing plays or the FFT unit is inactive.
	 */
	public static synchronized FloatBuffer FSOUND_DSP_GetSpectrum() {
		FloatBuffer out = ByteBuffer.allocateDirect(FFT_SIZE / 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		if (playing == null || !fftUnit.active)
			return out;
		float[] re = new float[FFT_SIZE], im = new float[FFT_SIZE];
		int start = playing.frame() - FFT_SIZE / 2;
		float windowSum = 0;
		for (int i = 0; i < FFT_SIZE; i++) {
			float w = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / FFT_SIZE));
			windowSum += w;
			int p = start + i;
			if (p >= 0 && p < playing.left.length)
				re[i] = w * (playing.left[p] + playing.right[p]) / 2;
		}
		fft(re, im);
		for (int k = 0; k < FFT_SIZE / 2; k++)
			out.put(k, (float) Math.min(1, Math.hypot(re[k], im[k]) * 2 / windowSum));
		return out;
	}

	/** In-place radix-2 FFT; the length is a power of two. */
	static void fft(float[] re, float[] im) {
		int n = re.length;
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1)
				j ^= bit;
			j |= bit;
			if (i < j) {
				float t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			double a = -2 * Math.PI / len;
			for (int i = 0; i < n; i += len)
				for (int k = 0; k < len / 2; k++) {
					float c = (float) Math.cos(a * k), s = (float) Math.sin(a * k);
					int u = i + k, v = i + k + len / 2;
					float vr = re[v] * c - im[v] * s, vi = re[v] * s + im[v] * c;
					re[v] = re[u] - vr; im[v] = im[u] - vi;
					re[u] += vr; im[u] += vi;
				}
		}
	}
}
