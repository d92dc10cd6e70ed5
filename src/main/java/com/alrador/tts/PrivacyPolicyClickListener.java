/*
 * Shows the privacy policy title and text in an alert whose single OK button only closes it.
 */
package com.alrador.tts;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * Shows the privacy policy in a dialog.
 */
final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener
{
	final TtsPreferenceFragment fragment;

	PrivacyPolicyClickListener(TtsPreferenceFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(R.string.policy_confirm_title);
		builder.setMessage(R.string.policy_confirm_summary);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
		// Returning true marks the click as handled by this listener.
		return true;
	}
}
