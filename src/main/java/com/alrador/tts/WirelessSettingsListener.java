/*
 * Dialog button handler that opens the system wireless settings screen from ExpireActivity,
 * whichever button or dialog invoked it.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements DialogInterface.OnClickListener
{
	final ExpireActivity activity;

	WirelessSettingsListener(ExpireActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
