/*
 * Gets the new state when releasing a SimpleSwitchView changes it.
 */
package com.jaltezo.flashlight.view;

public interface ToggleChangeListener {
	void onToggled(boolean outputOn);
}
