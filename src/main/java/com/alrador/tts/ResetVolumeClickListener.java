/*
 * Resets volume, speed and pitch to their neutral value 1.0, moving the three seek bars first and
 * then storing the values in preferences.
 */
package com.alrador.tts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class ResetVolumeClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ResetVolumeClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// first change the appearance, then other resources
		activity.ttsVolumeSeekBar.setProgress(VajaApp.scaleToPercent(1.0F));
		activity.speedSeekBar.setProgress(VajaApp.rateToPercent(1.0F));
		activity.pitchSeekBar.setProgress(VajaApp.pitchToPercent(1.0F));
		
		if (activity.preferences == null) {
			activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		final SharedPreferences.Editor prefsEditor = activity.preferences.edit();
		prefsEditor.putFloat("ttsVolume", 1.0F);
		prefsEditor.putFloat("speed", 1.0F);
		prefsEditor.putFloat("pitch", 1.0F);
		prefsEditor.commit();
	}
}
