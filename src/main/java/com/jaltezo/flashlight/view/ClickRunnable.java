/*
 * Calls performClick on the given button each time it is run.
 */
package com.jaltezo.flashlight.view;

final class ClickRunnable implements Runnable {
	final SwitchButton1 button;

	ClickRunnable(SwitchButton1 button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}
}
