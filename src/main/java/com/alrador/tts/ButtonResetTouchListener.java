package com.alrador.tts;

import android.graphics.Color;

/**
 * Pressed feedback for the black rows. Returns false so the row's click still runs.
 */
final class ButtonResetTouchListener extends ButtonHighlightTouchListener {
	ButtonResetTouchListener(VoiceEditActivity activity) {
		super(activity, Color.BLACK);
	}
}
