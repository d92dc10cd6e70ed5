/*
 * Deletes a replacement entry, reloads the in-memory list and redraws the table before closing the
 * dialog.
 */
package com.alrador.tts;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Removes the entry named by the text field's hint.
 */
final class DeleteVoiceEditClickListener implements View.OnClickListener {
	final VoiceEditActivity activity;
	final Dialog dialog;

	DeleteVoiceEditClickListener(VoiceEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		String oldSearch = ((EditText) dialog.findViewById(R.id.edittext_text)).getHint().toString();
		// Passes null text and pronunciation with the hint as the old search term, so whatever was
		// typed into the field plays no part.
		VajaApp.saveReplacement(null, null, oldSearch, false, false);
		VajaApp.loadReplaceList();
		activity.populateTable();
		dialog.dismiss();
	}
}
