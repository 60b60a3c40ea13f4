/*
 * One strobe step: flips the gear view's selected flag and drives the torch to match it. While
 * strobing it schedules the next step; once strobing stops it sets the torch back to the switch's
 * state.
 */
package com.jaltezo.flashlight;

class GearToggleTask implements Runnable {
    final MainActivity activity;

    GearToggleTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gearView.setSelected(!activity.gearView.isSelected());
        activity.onTorchToggled(activity.gearView.isSelected());
        if (activity.strobing) {
            activity.scheduleToggle();
        } else {
            activity.onTorchToggled(activity.switchButton.isChecked());
        }
    }
}
