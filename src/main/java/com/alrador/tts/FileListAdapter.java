package com.alrador.tts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Dialog list adapter that lets long names wrap over several lines.
 */
final class FileListAdapter extends ArrayAdapter
{
	final FileBrowser browser;

	FileListAdapter(FileBrowser browser, Context context, List files)
	{
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, files);
		this.browser = browser;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, convertView, parent);
		if ((v instanceof TextView))
		{
			TextView tv = (TextView) v;
			ViewGroup.LayoutParams lp = tv.getLayoutParams();
			// A row grows to fit the text; clearing the ellipsize stops long names from being cut
			// off.
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			tv.setEllipsize(null);
		}
		return v;
	}
}
