/*
 * Copies each animated value into the gear view's dragOffset and invalidates it, so each frame
 * redraws the strip at the new offset.
 */
package com.jaltezo.flashlight.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class GearUpdateListener implements AnimatorUpdateListener {

	final GearView gearView;

	GearUpdateListener(GearView gearView) {
		this.gearView = gearView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		gearView.dragOffset = (Float) animation.getAnimatedValue();
		gearView.invalidate();
	}
}
