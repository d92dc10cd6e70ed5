/*
 * Keeps pitch in step with its seek bar. Each progress change converts the bar position to a
 * pitch, stores it on the activity and in preferences, and refreshes the shown value and the
 * label's spoken description.
 */
package com.alrador.tts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

final class PitchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VajaInterfaceActivity activity;

	PitchSeekBarListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {
		// fromUser is never checked, so programmatic setProgress calls are saved as well.
		activity.pitch = VajaApp.percentToPitch(progress);
		// preferences is shared by all these listeners and is created by whichever one needs it
		// first.
		if (activity.preferences == null) {
			activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		final SharedPreferences.Editor prefsEditor = activity.preferences.edit();
		prefsEditor.putFloat("pitch", activity.pitch);
		prefsEditor.commit();
		final String percentPitch = 
				activity.getString(VajaApp.getLevelStringRes(activity.pitch));
		activity.pitchValue.setText(percentPitch);
		activity.pitchLabel.setContentDescription(
				activity.getString(R.string.pitch) + " " + percentPitch);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
