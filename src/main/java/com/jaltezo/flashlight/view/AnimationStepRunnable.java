/*
 * Drives a SwitchButton1 animation: while animating is set, each run advances one step and reposts
 * itself one frame later.
 */
package com.jaltezo.flashlight.view;

final class AnimationStepRunnable implements Runnable {
	final SwitchButton1 button;

    AnimationStepRunnable(SwitchButton1 button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (button.animating) {
            button.stepAnimation();
            RunnableScheduler.postFrame(this);
        }
    }
}
