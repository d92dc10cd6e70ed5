/*
 * Browses directories in a single-choice AlertDialog and passes a picked file to an
 * OnPathSelectedListener. show() canonicalises the start path and builds the dialog; the click and
 * key listeners then edit path and call refresh(), which refills the entries list the adapter
 * shows. refresh() uses dialog and adapter, so it works only after show() has set them.
 */
package com.alrador.tts;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileBrowser
{
	String path = "";

	private List entries = new ArrayList();

	OnPathSelectedListener listener = null;

	private Context context;

	AlertDialog dialog;

	private ArrayAdapter adapter = null;

	public FileBrowser(Context context, OnPathSelectedListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	final void refresh()
	{
		entries.clear();
		entries.addAll(listEntries(path));
		dialog.setTitle(path);
		adapter.notifyDataSetChanged();
	}

	// Directories come first with a leading "/", then plain files
	private static List listEntries(String dir)
	{
		List list = new ArrayList();
		List files = new ArrayList();
		try
		{
			if (!dir.equals("/storage"))
				list.add("/..");

			File directory = new File(dir);
			// listFiles gives null for a directory it can't read; the sort then throws and the
			// catch returns only what was already added, the "/.." entry or nothing.
			File[] contents = directory.listFiles();
			Arrays.sort(contents);
			for (File file : contents)
				if (file.isDirectory())
					list.add("/" + file.getName());
				else
					files.add(file.getName());
			list.addAll(files);
		}
		catch (Exception e)
		{}
		return list;
	}

	public final void show(String path)
	{
		File dir = new File(path);
		if (!dir.exists())
			return;
		if (!dir.isDirectory())
			return;

		try
		{
			// The canonical form has no trailing slash or "..", so cutting at the last '/' goes up
			// exactly one level.
			this.path = new File(path).getCanonicalPath();
		}
		catch (Exception e)
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(path);
		this.adapter = new FileListAdapter(this, context, entries);
		builder.setSingleChoiceItems(adapter, -1, new FileBrowserClickListener(this));
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.setOnKeyListener(new FileBrowserKeyListener(this));
		dialog.show();
		refresh();
	}
}
