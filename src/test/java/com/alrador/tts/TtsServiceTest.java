/*
 * Exercises the speech service directly: synthesis requests go to onSynthesizeText, and a
 * recording callback captures what comes back. The tests check the output format and chunk size,
 * and how text length, rate, pitch and the stored volume change the samples. They also cover
 * stopping and unsupported languages, then text preparation and saved replacements through
 * VajaApp.prepareSpeech, clipboard reading, the settings content provider and the placeholder
 * activity. setUp runs Device.setUp without an account and builds a fresh service. Tests that
 * change the volume rebuild the service after writing it.
 */
package com.alrador.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {
	private Application app;
	private TtsService service;

	/** The host's SynthesisCallback: records what the engine hands it. */
	static class Recorder implements SynthesisCallback {
		/**
		 * sampleRate stays 0 until start is called, so hasStarted and the language-error test
		 * treat it as the started flag. largestChunk keeps the biggest single write.
		 */
		int sampleRate, format, channels, largestChunk;
		boolean done, failed;
		final ByteArrayOutputStream audio = new ByteArrayOutputStream();

		/**
		 * A 1000-byte cap, and the format test requires that no single audio write be larger.
		 */
		public int getMaxBufferSize() { return 1000; }
		public int start(int sampleRate, int format, int channels) {
			this.sampleRate = sampleRate; this.format = format; this.channels = channels;
			return 0;
		}
		public int audioAvailable(byte[] buffer, int offset, int length) {
			largestChunk = Math.max(largestChunk, length);
			audio.write(buffer, offset, length);
			return 0;
		}
		public int done() { done = true; return 0; }
		public void error() { failed = true; }
		public void error(int code) { failed = true; }
		public boolean hasStarted() { return sampleRate != 0; }
		public boolean hasFinished() { return done; }

		/**
		 * Reads the bytes back as little-endian signed 16-bit samples. Halving the size drops a
		 * trailing odd byte, so 7 bytes give 3 samples.
		 */
		short[] samples() {
			short[] samples = new short[audio.size() / 2];
			ByteBuffer.wrap(audio.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
			return samples;
		}
	}

	@Before
	public void setUp() throws Exception {
		app = Device.setUp(null);
		service = Robolectric.buildService(TtsService.class).create().get();
	}

	private Recorder speak(String text, String language, int rate, int pitch) {
		return speak(text, language, rate, pitch, new Recorder());
	}

	private Recorder speak(String text, String language, int rate, int pitch, Recorder recorder) {
		// The language, rate and pitch setters are invoked by reflection. The language is a
		// three-letter code, and country and variant are left empty.
		SynthesisRequest request = new SynthesisRequest(text, new Bundle());
		ReflectionHelpers.callInstanceMethod(request, "setLanguage", ClassParameter.from(String.class, language),
				ClassParameter.from(String.class, ""), ClassParameter.from(String.class, ""));
		ReflectionHelpers.callInstanceMethod(request, "setSpeechRate", ClassParameter.from(int.class, rate));
		ReflectionHelpers.callInstanceMethod(request, "setPitch", ClassParameter.from(int.class, pitch));
		service.onSynthesizeText(request, recorder);
		return recorder;
	}

	/**
	 * Counts sign changes between neighbours, with 0 counted as non-negative, so 1, -1, 0, -2
	 * gives 3. More crossings over the same length mean a higher tone.
	 */
	private static int zeroCrossings(short[] samples) {
		int count = 0;
		for (int i = 1; i < samples.length; i++) {
			if ((samples[i - 1] < 0) != (samples[i] < 0)) count++;
		}
		return count;
	}

	@Test
	public void thaiAndEnglishComeBackAsPcmChunks() {
		for (String language : new String[] {"tha", "eng"}) {
			Recorder recorder = speak("sawasdee", language, 100, 100);
			assertEquals(16000, recorder.sampleRate);
			assertEquals(AudioFormat.ENCODING_PCM_16BIT, recorder.format);
			assertEquals(1, recorder.channels);
			assertTrue(recorder.audio.size() > 0);
			assertTrue(recorder.largestChunk <= recorder.getMaxBufferSize());
			assertTrue(recorder.done);
			assertFalse(recorder.failed);
		}
	}

	@Test
	public void audioFollowsLengthPitchAndRate() {
		// Against the rate 100, pitch 100 baseline, doubling the text or halving the rate must
		// give more bytes, and pitch 180 must give more zero crossings.
		int shortText = speak("ab", "eng", 100, 100).audio.size();
		assertTrue(speak("abcd", "eng", 100, 100).audio.size() > shortText);
		assertTrue(speak("ab", "eng", 50, 100).audio.size() > shortText);
		int normalTone = zeroCrossings(speak("ab", "eng", 100, 100).samples());
		assertTrue(zeroCrossings(speak("ab", "eng", 100, 180).samples()) > normalTone);
	}

	@Test
	public void volumeAboveOneBoostsEachSegmentWithoutWrapping() {
		short[] plain = speak("boost me", "eng", 100, 100).samples();
		for (float volume : new float[] {1.5f, 1.95f}) {
			// The volume is committed before a new service is built, so the rebuilt service is the
			// one that runs with it.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("ttsVolume", volume).commit();
			service = Robolectric.buildService(TtsService.class).create().get();
			short[] boosted = speak("boost me", "eng", 100, 100).samples();
			assertEquals(plain.length, boosted.length);
			int louder = 0;
			for (int i = 0; i < plain.length; i++) {
				// a sample pushed past 16 bits would wrap round to the other sign
				assertTrue("sample " + i + " at volume " + volume, plain[i] == 0 || (plain[i] < 0) == (boosted[i] < 0));
				// Every sample must be at least as loud as before, and more than half must be
				// strictly louder. 1.95 is close to double, so large samples are the ones the sign
				// check guards.
				assertTrue(Math.abs(boosted[i]) >= Math.abs(plain[i]));
				if (Math.abs(boosted[i]) > Math.abs(plain[i])) louder++;
			}
			assertTrue(louder > plain.length / 2);
		}
		// a second text on the same service starts with nothing carried from the first
		short[] second = speak("three", "eng", 100, 100).samples();
		// ttsVolume is still 1.95 for both runs, so only state left over from the earlier texts
		// could make these arrays differ.
		service = Robolectric.buildService(TtsService.class).create().get();
		assertArrayEquals(speak("three", "eng", 100, 100).samples(), second);
	}

	@Test
	public void unsupportedLanguageIsAnError() {
		// An unsupported language must fail before start, so no format is reported and no audio is
		// written.
		Recorder recorder = speak("bonjour", "fra", 100, 100);
		assertTrue(recorder.failed);
		assertEquals(0, recorder.sampleRate);
		assertEquals(0, recorder.audio.size());
	}

	@Test
	public void stopEndsALongTextEarly() {
		String text = "a long text that goes on and on and on";
		int whole = speak(text, "eng", 100, 100).audio.size();
		// Calling onStop inside the first audio write stops synthesis midway. done must still be
		// called, and the audio must stay under a quarter of the full length.
		Recorder stopping = new Recorder() {
			@Override
			public int audioAvailable(byte[] buffer, int offset, int length) {
				service.onStop();
				return super.audioAvailable(buffer, offset, length);
			}
		};
		speak(text, "eng", 100, 100, stopping);
		assertTrue(stopping.done);
		assertTrue(stopping.audio.size() < whole / 4);
	}

	/**
	 * The language number is committed to preferences first so that prepareSpeech applies that
	 * language's rules.
	 */
	private String prepare(int language, String text) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("language", language).commit();
		// the marker that tags spelled words is shown as '|'
		return VajaApp.prepareSpeech(app, text).replace('\u0010', '|');
	}

	@Test
	public void eachLanguageHasItsOwnTextRules() {
		// Language 0 spells "1.5" as 1|point|5 and "/" as slash. Language 1 leaves the same text
		// as it is. Language 2 puts three apostrophes before each number and turns ".5" into 0.5.
		// "vaja" becomes a marked Thai-script word under 1 and |var|jar| under 0.
		assertEquals("1|point|5 a|slash|b", prepare(0, "1.5 a/b"));
		assertEquals("1.5 a/b", prepare(1, "1.5 a/b"));
		assertEquals("page '''12 and '''0.5", prepare(2, "page 12 and .5"));
		assertEquals("|\u0e27\u0e32\u0e08\u0e32|", prepare(1, "vaja"));
		assertEquals("|var|jar|", prepare(0, "vaja"));
	}

	@Test
	public void savedReplacementsChangeTheSpokenText() {
		// loadReplaceList runs after every change before the texts are prepared. With both flags
		// false "abc" also matches "ABC", while the "Dog" entry leaves "dog" and "Dogs" untouched.
		VajaApp.saveReplacement("abc", "xyz", null, false, false);
		VajaApp.saveReplacement("Dog", "hound", null, true, true);
		VajaApp.loadReplaceList();
		assertEquals("|xyz xyz|", prepare(0, "abc ABC"));
		assertEquals("|hound dog Dogs", prepare(0, "Dog dog Dogs"));
		// An entry named alone in the third argument is removed, so "abc" comes back unchanged.
		VajaApp.saveReplacement(null, null, "abc", false, false);
		VajaApp.loadReplaceList();
		assertEquals("abc", prepare(0, "abc"));
		// regex characters are plain text on both sides
		VajaApp.saveReplacement("{a\\b}", "5$", null, true, false);
		VajaApp.loadReplaceList();
		// The "$" in the pronunciation is then spelled by the language-0 rules as |dollar|.
		assertEquals("|5|dollar| ab", prepare(0, "{a\\b} ab"));
	}

	@Test
	public void clipboardTextIsSpokenOnceAndOnlyWhenReaderIsOn() {
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Setting a clip on its own makes VajaApp.tts speak it, and setting the same text again
		// adds no second utterance.
		clipboard.setPrimaryClip(ClipData.newPlainText("", "copied text"));
		assertEquals("copied text", Shadows.shadowOf(VajaApp.tts).getLastSpokenText());
		clipboard.setPrimaryClip(ClipData.newPlainText("", "copied text"));
		assertEquals(1, Shadows.shadowOf(VajaApp.tts).getSpokenTextList().size());
		// a withheld or emptied clip has nothing to read
		clipboard.clearPrimaryClip();
		assertEquals(1, Shadows.shadowOf(VajaApp.tts).getSpokenTextList().size());

		// With copyReader committed as false, a new clip is not read and the list stays at one.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("copyReader", false).commit();
		clipboard.setPrimaryClip(ClipData.newPlainText("", "not read"));
		assertEquals(1, Shadows.shadowOf(VajaApp.tts).getSpokenTextList().size());
	}

	@Test
	public void settingsProviderAnswersTheDataPath() {
		// The provider is registered under its authority and queried with no projection, and it
		// must answer one row whose first column is external storage plus "/vaja-data/".
		Robolectric.setupContentProvider(SettingsProvider.class, "com.alrador.nok.settingsprovider");
		Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.alrador.nok.settingsprovider"), null, null, null, null);
		assertNotNull(cursor);
		assertEquals(1, cursor.getCount());
		assertTrue(cursor.moveToFirst());
		assertEquals(android.os.Environment.getExternalStorageDirectory() + "/vaja-data/", cursor.getString(0));
		cursor.close();
	}

	@Test
	public void placeholderActivityFinishesAtOnce() {
		// The placeholder activity is finishing as soon as setup returns.
		assertTrue(Robolectric.buildActivity(Vaja.class).setup().get().isFinishing());
	}
}
