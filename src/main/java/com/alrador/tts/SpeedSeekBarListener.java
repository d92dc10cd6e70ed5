/*
 * Keeps speech rate in step with its seek bar. Each change converts the position to a rate, stores
 * it on the activity and under "speed", and updates the shown percentage and the label's spoken
 * description.
 */
package com.alrador.tts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VajaInterfaceActivity activity;

	SpeedSeekBarListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// fromUser is not checked, so programmatic setProgress calls are saved too.
		activity.speed = VajaApp.percentToRate(progress);
		if (activity.preferences == null) {
			activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		final SharedPreferences.Editor prefsEditor = activity.preferences.edit();
		prefsEditor.putFloat("speed", activity.speed);
		prefsEditor.commit();
		// Speech picks up the new rate only when the next utterance sets it from activity.speed.
		final String percentSpeed = VajaApp.formatPercentValue(activity.speed);
		activity.speedValue.setText(percentSpeed);
		activity.speedLabel.setContentDescription(activity.getString(R.string.speed) + " " + percentSpeed);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
