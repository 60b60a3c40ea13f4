/*
 * OK-button listener for the camera-busy dialog; its click adds nothing beyond the dismissal
 * AlertDialog buttons already perform.
 */
package com.jaltezo.flashlight;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
