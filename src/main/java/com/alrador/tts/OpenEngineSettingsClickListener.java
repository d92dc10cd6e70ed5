/*
 * Button handler that delegates to the activity's openEngineSettings, where all the work happens.
 */
package com.alrador.tts;

import android.view.View;

final class OpenEngineSettingsClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	OpenEngineSettingsClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.openEngineSettings();
	}
}
