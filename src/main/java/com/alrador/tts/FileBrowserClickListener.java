/*
 * Acts on a tapped row of the file browser: "/.." drops the last path segment, other rows starting
 * with "/" append a directory name, and a plain name is reported as path/name before the dialog
 * closes.
 */
package com.alrador.tts;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class FileBrowserClickListener implements DialogInterface.OnClickListener
{
	final FileBrowser browser;

	FileBrowserClickListener(FileBrowser browser)
	{
		this.browser = browser;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		String item = "" + ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
		if (item.equals("/.."))
		{
			browser.path = browser.path.substring(0, browser.path.lastIndexOf('/'));
			browser.refresh();
		}
		else if (item.charAt(0) == '/')
		{
			browser.path += item;
			browser.refresh();
		}
		else
		{
			browser.listener.onPathSelected(browser.path + "/" + item);
			dialog.dismiss();
		}
	}
}
