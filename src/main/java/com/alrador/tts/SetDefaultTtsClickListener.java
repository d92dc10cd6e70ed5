package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system text-to-speech settings, where this engine can be made the default.
 */
final class SetDefaultTtsClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	SetDefaultTtsClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
	}
}
