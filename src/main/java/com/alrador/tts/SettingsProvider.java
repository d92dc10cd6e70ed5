package com.alrador.tts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Every write is a no-op. Any query, whatever its URI or selection, returns a StatusCursor holding
 * the data directory path.
 */
public class SettingsProvider extends ContentProvider {

	public static final Uri contentUri = Uri.parse("content://com.alrador.nok.settingsprovider");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		final StatusCursor statusCursor = new StatusCursor(this, new String[] { "", "" });
		// Built from the external storage root on each query, with a trailing slash.
		statusCursor.setText(Environment.getExternalStorageDirectory() + "/vaja-data/");
		return statusCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
