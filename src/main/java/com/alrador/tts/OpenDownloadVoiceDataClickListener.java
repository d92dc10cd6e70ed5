/*
 * Button handler that delegates to the activity's openDownloadVoiceData, where all the work
 * happens.
 */
package com.alrador.tts;

import android.view.View;

final class OpenDownloadVoiceDataClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	OpenDownloadVoiceDataClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.openDownloadVoiceData();
	}
}
