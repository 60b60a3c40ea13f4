/*
 * Forwards AdMob interstitial open and close events to an AdCallback; other events are ignored, so
 * showInterstitial reports load failure itself.
 */
package me.melretix.opt.api;

import com.google.android.gms.ads.AdListener;

class CallbackAdListener extends AdListener {
	final AdCallback callback;

	CallbackAdListener(AdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAdClosed() {

		callback.onClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdOpened() {
		callback.onOpened();
	}
}
