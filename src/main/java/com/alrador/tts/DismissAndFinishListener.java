/*
 * Closes the given ActivateVoiceDataActivity whenever any button on the dialog is clicked,
 * whichever button it is.
 */
package com.alrador.tts;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ActivateVoiceDataActivity activity;
    
    DismissAndFinishListener(ActivateVoiceDataActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
