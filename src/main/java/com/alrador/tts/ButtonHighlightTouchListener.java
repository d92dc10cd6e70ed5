/*
 * Colours a touched view blue on press and gives it back its rest colour, dark grey by default, on
 * release or cancel; moves in between leave the colour alone.
 */
package com.alrador.tts;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed feedback for the grey rows. Returns false so the row's click still runs.
 */
class ButtonHighlightTouchListener implements View.OnTouchListener {
	final VoiceEditActivity activity;
	private final int restColor;

	ButtonHighlightTouchListener(VoiceEditActivity activity) {
		this(activity, Color.DKGRAY);
	}

	ButtonHighlightTouchListener(VoiceEditActivity activity, int restColor) {
		this.activity = activity;
		this.restColor = restColor;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(Color.BLUE);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundColor(restColor);
		}
		return false;
	}
}
