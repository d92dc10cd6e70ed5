/*
 * Keeps speech volume in step with its seek bar. Each change converts the position to a scale
 * factor, stores it as "ttsVolume", and updates the shown percentage and the label's spoken
 * description.
 */
package com.alrador.tts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VajaInterfaceActivity activity;

	VolumeSeekBarListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// fromUser is ignored, so resets made through setProgress are stored as well.
		activity.ttsVolume = VajaApp.percentToScale(progress);
		if (activity.preferences == null) {
			activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		final SharedPreferences.Editor prefsEditor = activity.preferences.edit();
		prefsEditor.putFloat("ttsVolume", activity.ttsVolume);
		prefsEditor.commit();
		// Volume is formatted with formatPercent, whereas speed uses formatPercentValue.
		final String percentVolume = VajaApp.formatPercent(activity.ttsVolume);
		activity.ttsVolumeValue.setText(percentVolume);
		activity.ttsVolumeLabel.setContentDescription(activity.getString(R.string.ttsVolume) + " " + percentVolume);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
