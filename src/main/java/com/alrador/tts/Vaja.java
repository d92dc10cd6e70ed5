package com.alrador.tts;

import android.app.Activity;
import android.os.Bundle;

/**
 * Placeholder activity that finishes immediately.
 *
 */
public class Vaja extends Activity {
	public static String title = "Vaja MAIN";
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once, so launching it shows no screen.
        finish();
   }
   
}
