package com.jaltezo.flashlight.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class GearAnimationListener implements AnimatorListener {

	final GearView gearView;

	GearAnimationListener(GearView gearView) {

		this.gearView = gearView;

	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Same wrapped position as src_left in onDraw, rounded to the nearest segment. Width 50,
		// level 1, offset -100 gives x 150, level 3. The strip end wraps to level 0, so the result
		// ranges from 0 to segmentCount - 1.
		float newX = (gearView.currentLevel * gearView.segmentWidth
				- gearView.dragOffset) % gearView.bitmapWidth;
		if (newX < 0) {
			newX += gearView.bitmapWidth;
		}
		gearView.currentLevel = Math.round(newX / gearView.segmentWidth) % gearView.segmentCount;
		if (gearView.levelListener != null) {
			gearView.levelListener.onLevelChanged(gearView.currentLevel);
		}
		gearView.dragOffset = 0;
		gearView.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
