/*
 * Starts the activation activity in purchase mode when the network is available, and shows the
 * no-internet dialog otherwise; unlike code activation, no code is sent.
 */
package com.alrador.tts;

import android.content.Intent;
import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
	final VajaInterfaceActivity activity;

	PurchaseClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.isNetworkAvailable()) {
			Intent intent = new Intent(activity, ActivateVoiceDataActivity.class);
			intent.putExtra("command", ActivationCommand.PURCHASE);
			activity.startActivityForResult(intent, 0);
		} else {
			activity.showCheckInternetDialog();
		}
	}
}
