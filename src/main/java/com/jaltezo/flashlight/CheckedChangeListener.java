/*
 * Reacts to the on/off switch: plays the click sound first, then turns the torch on or off to
 * match the new checked state.
 */
package com.jaltezo.flashlight;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    CheckedChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean checked) {
        activity.playClickSound();
        activity.onTorchToggled(checked);
    }
}
