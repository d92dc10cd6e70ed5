package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenMarketClickListener implements DialogInterface.OnClickListener {
	final ShowFeedbackClickListener parent;

	OpenMarketClickListener(ShowFeedbackClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// getPackageName() keeps the link correct for whatever package id the app is built with.
		final Uri uri = Uri.parse("market://details?id=" + parent.activity.getPackageName());
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		parent.activity.startActivity(goToMarket);
	}
}
