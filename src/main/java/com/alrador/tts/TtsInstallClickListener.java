/*
 * Launches DownloadVoiceDataActivity with the INSTALL_TTS_DATA action when the install-voice
 * preference is tapped, then kills the app's own process; returning true marks the click as
 * handled.
 */
package com.alrador.tts;

import android.content.Intent;
import android.preference.Preference;

final class TtsInstallClickListener implements Preference.OnPreferenceClickListener
{
	final TtsPreferenceFragment fragment;

	TtsInstallClickListener(TtsPreferenceFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		Intent installIntent = new Intent(fragment.getActivity(), DownloadVoiceDataActivity.class);
		installIntent.setAction("com.alrador.nok.INSTALL_TTS_DATA");
		fragment.startActivity(installIntent);
		android.os.Process.killProcess(android.os.Process.myPid());
		return true;
	}
}
