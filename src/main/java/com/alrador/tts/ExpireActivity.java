/*
 * Hosts the expired-trial screen. The purchase button goes through ExpirePurchaseClickListener,
 * which calls back into isNetworkAvailable and showNoNetworkDialog here; the activate button goes
 * through ActivationDialogListener.
 */
package com.alrador.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shown once the trial has expired: the licence can be purchased or activated from here.
 */
public class ExpireActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expire);
		findViewById(R.id.bt_purchase).setOnClickListener(new ExpirePurchaseClickListener(this));
		findViewById(R.id.bt_activate).setOnClickListener(new ActivationDialogListener(this));
	}

	final boolean isNetworkAvailable() {
		return VajaInterfaceActivity.isNetworkAvailable(this);
	}

	final void showNoNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.check_internet_title);
		builder.setMessage(R.string.check_internet_summary);
		builder.setCancelable(true);
		// The positive button hands off to WirelessSettingsListener; because the dialog is
		// cancelable, back or an outside tap also dismisses it.
		builder.setPositiveButton(R.string.check_internet_buttontext, new WirelessSettingsListener(this));
		builder.create().show();
	}
}
