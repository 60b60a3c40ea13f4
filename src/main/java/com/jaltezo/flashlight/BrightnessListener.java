/*
 * Forwards level changes from the gear selector straight to the activity's onGearChanged; the
 * index is passed unchanged, and index 0 is remapped there.
 */
package com.jaltezo.flashlight;

import com.jaltezo.flashlight.view.LevelChangeListener;

class BrightnessListener implements LevelChangeListener {
    final MainActivity activity;

    BrightnessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLevelChanged(int levelIndex) {
        activity.onGearChanged(levelIndex);
    }
}
