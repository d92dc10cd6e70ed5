/*
 * Button handler that asks the activity to show its load-slot dialog.
 */
package com.alrador.tts;

import android.view.View;

final class ShowLoadSlotClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ShowLoadSlotClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showLoadSlotDialog();
	}
}
