/*
 * Dialog button that opens the system wireless settings screen; the dialog itself closes through
 * the usual AlertDialog button behaviour.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenWirelessSettingsClickListener implements DialogInterface.OnClickListener {
	final VajaInterfaceActivity activity;

	OpenWirelessSettingsClickListener(VajaInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
