/*
 * Reads the clipboard aloud when its primary clip changes, unless the copyReader preference is off
 * (it defaults to on). State lives in VajaApp's static fields: prefs is loaded lazily here, and
 * the last spoken text and time filter out repeated events.
 */
package com.alrador.tts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

final class ClipboardSpeakListener implements ClipboardManager.OnPrimaryClipChangedListener
{
	final Context context;

	ClipboardSpeakListener(Context context)
	{
		this.context = context;
	}

	@Override
	public final void onPrimaryClipChanged()
	{
		if (VajaApp.prefs == null)
		{
			VajaApp.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}

		if (!VajaApp.prefs.getBoolean("copyReader", true))
			return;

		ClipData clip = VajaApp.clipboard.getPrimaryClip();
		// A clip that the system withholds, or one with no items, has nothing to speak.
		if (clip == null || clip.getItemCount() == 0)
			return;
		CharSequence charSequence = clip.getItemAt(0).getText();
		if (charSequence != null)
		{
			String text = charSequence.toString();
			long timestamp = System.currentTimeMillis();

			// Text is skipped only if it equals the last spoken text within 700 ms of it: the same
			// text after 500 ms is dropped, after 800 ms it is spoken again.
			if ((timestamp - VajaApp.lastTimestamp > 700L) || (!text.equals(VajaApp.lastSpokenText)))
			{
				VajaApp.lastTimestamp = timestamp;
				VajaApp.lastSpokenText = text;
				// New text cuts off any speech in progress.
				VajaApp.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}
}
