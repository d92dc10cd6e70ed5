/*
 * A cursor that always reports one row and returns the text from setText for every column,
 * whatever rows the MatrixCursor itself holds.
 */
package com.alrador.tts;

import android.database.MatrixCursor;

final class StatusCursor extends MatrixCursor
{
	private String text;

	public StatusCursor(SettingsProvider provider, String[] columnNames)
	{
		super(columnNames);
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final int getCount()
	{
		return 1;
	}

	public final String getString(int column)
	{
		return text;
	}
}
