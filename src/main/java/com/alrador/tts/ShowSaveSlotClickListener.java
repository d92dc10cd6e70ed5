/*
 * Button handler that asks the activity to show its save-slot dialog.
 */
package com.alrador.tts;

import android.view.View;

final class ShowSaveSlotClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ShowSaveSlotClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showSaveSlotDialog();
	}
}
