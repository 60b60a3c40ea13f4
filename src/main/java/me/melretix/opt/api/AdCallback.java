/*
 * Hooks a caller overrides to hear when an interstitial opens, closes or fails to show;
 * createListener bridges them to AdMob events.
 */
package me.melretix.opt.api;

import com.google.android.gms.ads.AdListener;

public abstract class AdCallback {
	
	public AdListener createListener() {
		
		return new CallbackAdListener(this);
	}

	public void onOpened() {

	}

	public void onClosed() {

	}

	public void onLoadFailed() {

	}
}
