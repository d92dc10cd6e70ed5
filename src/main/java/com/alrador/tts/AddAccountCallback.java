/*
 * Reopens the main interface activity once the account manager finishes the add-account request.
 */
package com.alrador.tts;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;

final class AddAccountCallback implements AccountManagerCallback {
	final AddAccountClickListener parent;

	AddAccountCallback(AddAccountClickListener parent) {
		this.parent = parent;
	}
	
	/**
	 * The future's result is never read, so the activity restarts whether the account was added,
	 * cancelled or failed.
	 */
	@Override
	public final void run(final AccountManagerFuture future) {
		// Restart
		Intent intent = new Intent(parent.activity, VajaInterfaceActivity.class);
		parent.activity.startActivity(intent);
	}
}
