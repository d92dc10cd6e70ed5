/*
 * Drives the main activity under Robolectric through its start-up gates and its controls, checking
 * dialogs, started intents, spoken text and saved preferences. setUp gives each test a fresh
 * application and its default preferences. Tests that need the ready screen call start(), which
 * accepts the policy and installs voice data before building the activity. The start-up tests
 * build the activity themselves so that a gate still applies. The dialog helper idles the main
 * looper after each click so posted work runs before the asserts. nextStarted pops started intents
 * in order, so start() empties that queue first.
 */
package com.alrador.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private Application app;
	private SharedPreferences prefs;
	/**
	 * Set by start() and by the test that builds the activity in steps, so that lifecycle calls
	 * such as pause and resume can be driven afterwards.
	 */
	private ActivityController<VajaInterfaceActivity> controller;
	private VajaInterfaceActivity activity;

	@Before
	public void setUp() throws Exception {
		app = Device.setUp("a@example.com");
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Order matters: the policy and voice data must be in place before setup() runs create, start
	 * and resume, or the activity stops at a gate and its views stay null, as the start-up tests
	 * show.
	 */
	private VajaInterfaceActivity start() throws Exception {
		Device.acceptPolicy(app);
		Device.installVoiceData("a@example.com");
		controller = Robolectric.buildActivity(VajaInterfaceActivity.class).setup();
		activity = controller.get();
		// Drops the intents fired during setup so that a later nextStarted() returns only what the
		// test's own clicks started.
		shadowOf(activity).clearNextStartedActivities();
		return activity;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs whatever the click posted, such as a dialog handler or a
		// restart, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void freshStartAsksPolicyThenShowsMainScreen() throws Exception {
		// Voice data is installed but the policy is not accepted, so the first launch must stop at
		// the policy dialog with inputText never set.
		Device.installVoiceData("a@example.com");
		activity = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		assertEquals(app.getString(R.string.policy_confirm_title), shadowOf(latestAlert()).getTitle());
		assertNull(activity.inputText);

		// Accepting finishes this instance and starts the same activity again, and building from
		// that restart intent shows that the second launch gets past the gate.
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		Intent restart = nextStarted();
		assertEquals(VajaInterfaceActivity.class.getName(), restart.getComponent().getClassName());

		activity = Robolectric.buildActivity(VajaInterfaceActivity.class, restart).setup().get();
		assertNotNull(activity.inputText);
		assertEquals(app.getString(R.string.trial_license), activity.licenseValue.getText().toString());
		assertEquals(VajaApp.getDateText(), activity.expireValue.getText().toString());
		// The device account's address ends up stored under "email" once the main screen is
		// reached.
		assertEquals("a@example.com", prefs.getString("email", null));
	}

	@Test
	public void cancellingThePolicyLeaves() {
		activity = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		// Here neither the policy nor voice data is set up, and cancelling the dialog still just
		// finishes the activity.
		click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAccountOnlyTheAddAccountPromptShows() throws Exception {
		// With every account removed, even an accepted policy leads only to the add-account
		// prompt, and the main views are never set.
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		Device.acceptPolicy(app);
		activity = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		assertEquals(app.getString(R.string.add_google_account_message), shadowOf(latestAlert()).getMessage().toString());
		assertNull(activity.inputText);
	}

	@Test
	public void missingPermissionsAreRequestedAndARefusalEnds() throws Exception {
		shadowOf(app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(VajaInterfaceActivity.class).setup().get();
		// The refusal below is fed back with the same request code the activity used, so its
		// permission handler takes that path.
		assertEquals(3526, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(3526, new String[] {android.Manifest.permission.READ_PHONE_STATE},
				new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
		assertTrue(activity.isFinishing());
		// A refusal ends without a restart: no intent is started and the process is marked killed.
		assertNull(nextStarted());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// the device id falls back to the system's id while the phone permission is refused
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The expected id is the secure id left-padded with zeros to 24 characters: 16 characters
		// plus 8 leading zeros.
		assertEquals("000000009774d56d682e549c", VajaApp.getDeviceId(activity));
	}

	@Test
	public void speaksEachTextAtTheBarsRateAndPitch() throws Exception {
		start();
		// The engine params hold the bar's multiplier times 100, so speed progress 100 reads back
		// as rate 200 (2.0) and pitch progress 0 as pitch 50 (0.5).
		activity.speedSeekBar.setProgress(100);
		activity.pitchSeekBar.setProgress(0);
		for (String text : new String[] {"first text", "second text"}) {
			activity.inputText.setText(text);
			activity.speakButton.performClick();
			assertEquals(text, shadowOf(activity.tts).getLastSpokenText());
		}
		// Rate and pitch are read by reflection from the engine's mParams bundle, and they reflect
		// the settings used for the last utterance.
		Bundle params = ReflectionHelpers.getField(activity.tts, "mParams");
		assertEquals(200, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
		assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

		// Even an empty input reaches the engine: the last text is "" and the list holds three
		// entries, the two texts plus the empty one, so clearing the last text leaves the list
		// intact.
		shadowOf(activity.tts).clearLastSpokenText();
		activity.inputText.setText("");
		activity.speakButton.performClick();
		assertEquals("", shadowOf(activity.tts).getLastSpokenText());
		assertEquals(3, shadowOf(activity.tts).getSpokenTextList().size());

		activity.inputText.setText("to clear");
		activity.clearButton.performClick();
		assertEquals("", activity.inputText.getText().toString());
	}

	@Test
	public void savedTextsLoadBackAndItemZeroIsTheSample() throws Exception {
		start();
		activity.inputText.setText("slot text");
		// Saving offers a slot list, and item 3 stores the text under savedText3. The load list
		// has the sample text in front, so the same slot is item 4 there and item 0 brings back
		// the sample.
		activity.saveTextButton.performClick();
		shadowOf(latestAlert()).clickOnItem(3);
		activity.inputText.setText("");
		activity.loadTextButton.performClick();
		shadowOf(latestAlert()).clickOnItem(4);
		assertEquals("slot text", activity.inputText.getText().toString());
		assertEquals("slot text", prefs.getString("savedText3", null));
		activity.loadTextButton.performClick();
		shadowOf(latestAlert()).clickOnItem(0);
		assertEquals(app.getString(R.string.sample_text), activity.inputText.getText().toString());
	}

	@Test
	public void recordWritesAWavAndToastsWhenDone() throws Exception {
		start();
		// Reporting a successful init marks the engine ready before recording, and the shadow is
		// then set to report success for the next file synthesis.
		shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// the host completes the synthesis
		shadowOf(activity.tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
		activity.inputText.setText("record me");
		activity.recordButton.performClick();
		File file = shadowOf(activity.tts).getLastSynthesizeToFile();
		// The file sits directly in outputRoot, which ends with a slash, and its name is six digit
		// groups in the form dd_dd_dddd_dd_dd_dd followed by .wav.
		assertEquals(VajaApp.outputRoot, file.getParent() + "/");
		assertTrue(file.getName().matches("\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.wav"));
		assertEquals(app.getString(R.string.save_file_succeed) + " :" + file.getPath(), ShadowToast.getTextOfLatestToast());
		// the engine reports from its own thread
		UtteranceProgressListener listener = shadowOf(activity.tts).getUtteranceProgressListener();
		// The utterance id is "savefile_" followed by the path, and the toast shows that path. The
		// toast is checked only after the main looper is idled, so the listener's work must reach
		// the main thread.
		Executors.newSingleThreadExecutor().submit(() -> listener.onDone("savefile_/x/1.wav")).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.save_file_succeed) + " :/x/1.wav", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void barsAreSavedAndComeBackAfterResumeAndResetRestoresThem() throws Exception {
		start();
		// Each bar writes preferences as soon as it moves: speed progress 0 stores 0.5, volume 100
		// stores 1.5 and pitch 100 stores 2.0.
		activity.speedSeekBar.setProgress(0);
		activity.ttsVolumeSeekBar.setProgress(100);
		activity.pitchSeekBar.setProgress(100);
		assertEquals(0.5f, prefs.getFloat("speed", 0), 0.001f);
		assertEquals(1.5f, prefs.getFloat("ttsVolume", 0), 0.001f);
		assertEquals(2.0f, prefs.getFloat("pitch", 0), 0.001f);
		// Pause then resume reloads the bars from preferences, and the speed label shows the
		// stored 0.5 as "50%".
		controller.pause().resume();
		assertEquals(0, activity.speedSeekBar.getProgress());
		assertEquals(100, activity.ttsVolumeSeekBar.getProgress());
		assertEquals("50%", activity.speedValue.getText().toString());

		// Reset stores 1.0 for all three values, which puts the speed bar back at its midpoint of
		// 50.
		activity.resetButton.performClick();
		for (String key : new String[] {"ttsVolume", "speed", "pitch"}) {
			assertEquals(key, 1.0f, prefs.getFloat(key, 0), 0.001f);
		}
		assertEquals(50, activity.speedSeekBar.getProgress());
	}

	@Test
	public void englishRadioSavesLanguageCopiesItsFilesAndRestartsWithTheText() throws Exception {
		start();
		activity.inputText.setText("keep me");
		activity.englishRadio.setChecked(true);
		// The default of 2 in getInt means a result of 0 proves the radio wrote the language.
		assertEquals(0, prefs.getInt("language", 2));
		// The active lang file must now have the same content as lang_en. The restart carries the
		// current input under the TEXT extra, and the process is marked killed.
		assertEquals(new String(Files.readAllBytes(Paths.get(VajaApp.dataRoot, "text-analysis/lang_en"))),
				new String(Files.readAllBytes(Paths.get(VajaApp.dataRoot, "text-analysis/lang"))));
		Intent restart = nextStarted();
		assertEquals("keep me", restart.getStringExtra("TEXT"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void websiteFeedbackAboutAndSettingsOpenTheirScreens() throws Exception {
		start();
		activity.websiteButton.performClick();
		assertEquals(VajaApp.websiteUrl, nextStarted().getDataString());

		// The feedback buttons map in order to the market details link for this package, the
		// second URL field and a send intent. The first two are compared by data and the send
		// intent by action.
		String[] expected = {"market://details?id=" + app.getPackageName(), VajaApp.facebookUrl, Intent.ACTION_SEND};
		int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
		for (int i = 0; i < 3; i++) {
			activity.feedbackButton.performClick();
			click(latestAlert(), buttons[i]);
			Intent intent = nextStarted();
			assertEquals(expected[i], i < 2 ? intent.getDataString() : intent.getAction());
		}

		// The about dialog must mention "licence". It is dismissed and then opened again from the
		// options menu, so both ways in are covered.
		activity.aboutButton.performClick();
		String about = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
		assertTrue(about.contains("licence"));
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(activity).clickMenuItem(R.id.vaja_about);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The settings button and the settings menu item must both start EngineSettings.
		activity.settingsButton.performClick();
		assertEquals(EngineSettings.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.vaja_settings);
		assertEquals(EngineSettings.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void engineNotDefaultIsPromptedOnceReadyAndResumedInEitherOrder() throws Exception {
		Device.acceptPolicy(app);
		Device.installVoiceData("a@example.com");
		// Built only through create and start so that init can succeed before resume. No prompt
		// appears until resume, so the default-engine prompt waits for both.
		controller = Robolectric.buildActivity(VajaInterfaceActivity.class).create().start();
		activity = controller.get();
		shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertNull(latestAlert());
		controller.resume();
		assertEquals(app.getString(R.string.set_default_tts_title), shadowOf(latestAlert()).getTitle());
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		// Confirming the prompt opens the system TTS settings screen by its action string.
		assertEquals("com.android.settings.TTS_SETTINGS", nextStarted().getAction());
	}
}
