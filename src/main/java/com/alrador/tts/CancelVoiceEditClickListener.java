/*
 * Closes the edit dialog without saving; the table and the replacement list stay as they were.
 */
package com.alrador.tts;

import android.app.Dialog;
import android.view.View;

final class CancelVoiceEditClickListener implements View.OnClickListener {
	final VoiceEditActivity activity;
	final Dialog dialog;

	CancelVoiceEditClickListener(VoiceEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
