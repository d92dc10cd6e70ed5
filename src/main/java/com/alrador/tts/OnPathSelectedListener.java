/*
 * Callback that receives the full path of a file the user picks in FileBrowser.
 */
package com.alrador.tts;

public interface OnPathSelectedListener
{
	void onPathSelected(String path);
}
