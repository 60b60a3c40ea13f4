/*
 * Receives the gear level whenever a drag settle animation finishes.
 */
package com.jaltezo.flashlight.view;

public interface LevelChangeListener {
	void onLevelChanged(int level);
}
