package com.alrador.tts;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Saves the dialog's entry; the text field's hint holds the search term it replaces ("" for a new
 * one).
 */
final class SaveVoiceEditClickListener implements View.OnClickListener {
	final VoiceEditActivity activity;
	final Dialog dialog;

	SaveVoiceEditClickListener(VoiceEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		EditText text = (EditText) dialog.findViewById(R.id.edittext_text);
		VajaApp.saveReplacement(text.getText().toString(),
				((EditText) dialog.findViewById(R.id.edittext_pronunciation)).getText().toString(),
				text.getHint().toString(),
				((CheckBox) dialog.findViewById(R.id.checkbox_case_sensitive)).isChecked(),
				((CheckBox) dialog.findViewById(R.id.checkbox_delimited_word_only)).isChecked());
		// The engine speaks with the new table from the next utterance on.
		VajaApp.loadReplaceList();
		activity.populateTable();
		dialog.dismiss();
	}
}
