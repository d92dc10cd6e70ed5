/*
 * Loads the TTS settings from the tts_preference XML and attaches click handlers to the
 * install-voice and privacy-policy entries; both keys must exist there, as findPreference
 * otherwise returns null.
 */
package com.alrador.tts;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class TtsPreferenceFragment extends PreferenceFragment
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.tts_preference);
		
		findPreference("tts_install_voice").setOnPreferenceClickListener(new TtsInstallClickListener(this));
		findPreference("show_privacy_policy").setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));
	}
	
}
