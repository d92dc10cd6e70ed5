/*
 * Opens VajaApp.websiteUrl through an ACTION_VIEW intent and leaves the system to choose the app
 * that shows it.
 */
package com.alrador.tts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the product website in a viewer.
 */
final class WebsiteClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	WebsiteClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VajaApp.websiteUrl)));
	}
}
