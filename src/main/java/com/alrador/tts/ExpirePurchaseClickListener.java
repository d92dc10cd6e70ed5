/*
 * Starts the purchase flow when clicked: with a network it launches ActivateVoiceDataActivity for
 * a result with the PURCHASE command and no code; otherwise it shows the activity's no-network
 * dialog.
 */
package com.alrador.tts;

import android.content.Intent;
import android.view.View;

final class ExpirePurchaseClickListener implements View.OnClickListener
{
	final ExpireActivity activity;

	ExpirePurchaseClickListener(ExpireActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.isNetworkAvailable())
		{
			Intent intent = new Intent(activity, ActivateVoiceDataActivity.class);
			intent.putExtra("command", ActivationCommand.PURCHASE);
			activity.startActivityForResult(intent, 0);
		}
		else
			activity.showNoNetworkDialog();
	}
}
