/*
 * Opens an email composer addressed to the support address, with the feedback subject from
 * resources and an empty body.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;

final class SendEmailClickListener implements DialogInterface.OnClickListener {
	final ShowFeedbackClickListener parent;

	SendEmailClickListener(ShowFeedbackClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		final Intent email = new Intent(Intent.ACTION_SEND);
		// ACTION_SEND with a text type lets any app that sends text offer itself; EXTRA_EMAIL must
		// be a string array.
		email.setType("text/html");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@company.example" });
		email.putExtra(Intent.EXTRA_SUBJECT, parent.activity.getString(R.string.feedback_email_subject));
		email.putExtra(Intent.EXTRA_TEXT, "");
		parent.activity.startActivity(email);
	}
}
