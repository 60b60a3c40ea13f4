/*
 * Ad callback for leaving the app: the activity finishes whether the interstitial is closed or
 * fails to load, so exit never waits on an ad.
 */
package com.jaltezo.flashlight;

import me.melretix.opt.api.AdCallback;

class ExitCallback extends AdCallback {
    final MainActivity activity;

    ExitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.finish();
    }

    @Override
    public void onLoadFailed() {
        activity.finish();
    }
}
