package com.alrador.tts;

import android.content.DialogInterface;

final class SaveVoiceClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	SaveVoiceClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}
	
	// which is the slot the current text is saved to
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Saves the current text as typed, including an empty string.
		VajaApp.saveText(activity, which, activity.inputText.getText().toString());
	}
}
