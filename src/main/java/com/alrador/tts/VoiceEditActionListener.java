package com.alrador.tts;

import android.view.View;

/**
 * The add button: opens the edit dialog for a new entry.
 */
final class VoiceEditActionListener implements View.OnClickListener {
	final VoiceEditActivity activity;

	VoiceEditActionListener(VoiceEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showEditDialog(-1);
	}
}
