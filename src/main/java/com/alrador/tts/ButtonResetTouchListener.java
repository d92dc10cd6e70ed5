package com.alrador.tts;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed feedback for the black rows. Returns false so the row's click still runs.
 */
final class ButtonResetTouchListener implements View.OnTouchListener {
	final VoiceEditActivity activity;

	ButtonResetTouchListener(VoiceEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(Color.BLUE);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundColor(Color.BLACK);
		}
		return false;
	}
}
