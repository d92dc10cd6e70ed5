package com.alrador.tts;

import android.view.View;

/**
 * A table row's click: opens the edit dialog of that row's entry.
 */
final class IndexedClickListener implements View.OnClickListener {
	final VoiceEditActivity activity;
	final int index;

	IndexedClickListener(VoiceEditActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(final View v) {
		activity.showEditDialog(index);
	}
}
