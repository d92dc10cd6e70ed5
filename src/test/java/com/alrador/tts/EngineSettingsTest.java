/*
 * Robolectric tests of the engine settings screen reached from the main screen's settings button.
 * setUp prepares a device with a Google account, accepted policy and installed voice data, and
 * starts the main activity. It then clears what that start launched, clicks settings, builds
 * EngineSettings from the resulting intent and takes its preference fragment. Helpers bind a row
 * to a view, read its value label and seek bar, or call a row's click listener directly. The tests
 * cover saved values, writes the main screen sees, declared defaults, the clipboard switch and the
 * rows that open screens.
 */
package com.alrador.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest {
	private Application app;
	private ActivityController<VajaInterfaceActivity> main;
	private EngineSettings settings;
	private TtsPreferenceFragment fragment;

	@Before
	public void setUp() throws Exception {
		app = Device.setUp("a@example.com");
		Device.acceptPolicy(app);
		Device.installVoiceData("a@example.com");
		main = Robolectric.buildActivity(VajaInterfaceActivity.class).setup();
		// Launches made while main starts, such as the licence check, are cleared so that the next
		// started activity is the settings screen.
		shadowOf(main.get()).clearNextStartedActivities();
		main.get().settingsButton.performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		settings = Robolectric.buildActivity(EngineSettings.class, intent).setup().get();
		fragment = (TtsPreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** The row's view as the settings list binds it. */
	private View row(String key) {
		// getView needs a parent, which a throwaway ListView supplies; null as the convert view
		// asks for a newly bound row.
		return fragment.findPreference(key).getView(null, new ListView(settings));
	}

	private static String value(View row) {
		return ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString();
	}

	private static SeekBar bar(View row) {
		// The bar is found as the container's first child, by position and not by id.
		return (SeekBar) ((ViewGroup) row.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
	}

	private void click(String key) {
		Preference preference = fragment.findPreference(key);
		// Calls the listener itself rather than clicking the row, so no list or touch handling
		// takes part.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void listsTheSixRowsWithTheSavedValues() {
		PreferenceScreen screen = fragment.getPreferenceScreen();
		assertEquals(6, screen.getPreferenceCount());
		assertEquals("100%", value(row("ttsVolume")));
		assertEquals("100%", value(row("speed")));
		assertEquals(app.getString(R.string.normal), value(row("pitch")));
		assertTrue(((CheckBoxPreference) fragment.findPreference("copyReader")).isChecked());
	}

	@Test
	public void barsSaveWhatTheMainScreenShows() {
		View speed = row("speed");
		// Speed progress 0 shows 50%, and the same 50% is then expected on the main screen.
		bar(speed).setProgress(0);
		assertEquals("50%", value(speed));
		bar(row("ttsVolume")).setProgress(100);
		bar(row("pitch")).setProgress(100);
		// Pausing and resuming is how the main screen picks up the saved values here, e.g. volume
		// progress 100 shows as 150% and pitch 100 as the maximum label.
		main.pause().resume();
		VajaInterfaceActivity screen = main.get();
		assertEquals("50%", screen.speedValue.getText().toString());
		assertEquals(0, screen.speedSeekBar.getProgress());
		assertEquals("150%", screen.ttsVolumeValue.getText().toString());
		assertEquals(app.getString(R.string.maximum), screen.pitchValue.getText().toString());
	}

	@Test
	public void aDeclaredDefaultIsSavedAsOneHundredPercent() {
		TTSVolumeSeekBarPreference volume = (TTSVolumeSeekBarPreference) fragment.findPreference("ttsVolume");
		// Feeds each preference the default it declares, as a first run without a saved value
		// would, then expects 1.0 stored under all three keys.
		volume.onSetInitialValue(false, volume.onGetDefaultValue(null, 0));
		SpeedSeekBarPreference speed = (SpeedSeekBarPreference) fragment.findPreference("speed");
		speed.onSetInitialValue(false, speed.onGetDefaultValue(null, 0));
		PitchSeekBarPreference pitch = (PitchSeekBarPreference) fragment.findPreference("pitch");
		pitch.onSetInitialValue(false, pitch.onGetDefaultValue(null, 0));
		for (String key : new String[] {"ttsVolume", "speed", "pitch"}) {
			assertEquals(key, 1.0f, PreferenceManager.getDefaultSharedPreferences(app).getFloat(key, 0), 0.001f);
		}
	}

	@Test
	public void uncheckingCopyReaderStopsTheClipboardReader() {
		((CheckBoxPreference) fragment.findPreference("copyReader")).setChecked(false);
		// The service is created only after the switch is turned off, so the clip set next must
		// produce no spoken text.
		Robolectric.buildService(TtsService.class).create();
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied"));
		assertTrue(shadowOf(VajaApp.tts).getSpokenTextList().isEmpty());
	}

	@Test
	public void installAndPrivacyRowsOpenTheirScreens() {
		// The install row starts DownloadVoiceDataActivity with its own action, while the privacy
		// row shows a dialog instead of starting anything.
		click("tts_install_voice");
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.alrador.nok.INSTALL_TTS_DATA", install.getAction());
		assertEquals(DownloadVoiceDataActivity.class.getName(), install.getComponent().getClassName());

		click("show_privacy_policy");
		assertEquals(app.getString(R.string.policy_confirm_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(app.getString(R.string.policy_confirm_summary),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
