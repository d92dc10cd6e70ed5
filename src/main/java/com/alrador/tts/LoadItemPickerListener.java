package com.alrador.tts;

import android.content.DialogInterface;

final class LoadItemPickerListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	LoadItemPickerListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	// Item 0 is the sample text; item n is saved slot n - 1
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.inputText.setText(activity.getString(R.string.sample_text));
		} else {
			activity.inputText.setText(VajaApp.getSavedText(which - 1));
		}
	}
}
