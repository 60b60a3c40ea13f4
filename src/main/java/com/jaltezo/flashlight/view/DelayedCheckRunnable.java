/*
 * Applies a checked value fixed at construction to the button through setChecked when run, for
 * posting.
 */
package com.jaltezo.flashlight.view;

class DelayedCheckRunnable implements Runnable {
	final SwitchButton1 button;
    final boolean checked;

    DelayedCheckRunnable(SwitchButton1 button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}
