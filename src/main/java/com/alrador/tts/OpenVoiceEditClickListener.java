/*
 * Opens the voice editing activity from the main screen.
 */
package com.alrador.tts;

import android.content.Intent;
import android.view.View;

final class OpenVoiceEditClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	OpenVoiceEditClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, VoiceEditActivity.class);
		// setFlags replaces any flags already on the intent, leaving FLAG_ACTIVITY_NEW_TASK as the
		// only one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
