package com.alrador.tts;

/**
 * Receives the full path of the file chosen in FileBrowser; directories are never reported.
 */
public abstract interface OnPathSelectedListener
{
	public abstract void onPathSelected(String paramString);
}
