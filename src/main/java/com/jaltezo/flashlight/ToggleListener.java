/*
 * Toggle callback that plays the click sound, then turns the torch on or off to match the reported
 * state.
 */
package com.jaltezo.flashlight;

import com.jaltezo.flashlight.view.ToggleChangeListener;

class ToggleListener implements ToggleChangeListener {
    final MainActivity activity;

    ToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggled(boolean on) {
        activity.playClickSound();
        activity.onTorchToggled(on);
    }
}
