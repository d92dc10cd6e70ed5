/*
 * Makes the Back key move the file browser up one directory, and close the dialog instead at the
 * external storage root or when the only '/' is the first character.
 */
package com.alrador.tts;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;

final class FileBrowserKeyListener implements DialogInterface.OnKeyListener
{
	final FileBrowser browser;

	FileBrowserKeyListener(FileBrowser browser)
	{
		this.browser = browser;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// For example "/storage" has its last '/' at index 0, so Back there closes the dialog.
			if ((browser.path.lastIndexOf("/") > 0)
					&& (!browser.path.equals(Environment.getExternalStorageDirectory().toString())))
			{
				browser.path = browser.path.substring(0, browser.path.lastIndexOf('/'));
				browser.refresh();
			}
			else
				dialog.dismiss();
			return true;
		}
		return false;
	}
}
