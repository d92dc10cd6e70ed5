/*
 * Button handler that asks the activity to show its about dialog.
 */
package com.alrador.tts;

import android.view.View;

final class ShowAboutClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	ShowAboutClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showAboutDialog();
	}
}
