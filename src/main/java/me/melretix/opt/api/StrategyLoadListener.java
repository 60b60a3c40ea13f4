/*
 * Marks an app's interstitial as cached once its Picasso fetch succeeds; a failed fetch keeps the
 * fallback to AdMob.
 */
package me.melretix.opt.api;

import com.squareup.picasso.Callback;

import me.melretix.opt.model.App;

class StrategyLoadListener implements Callback {
		
		final Strategy strategy;
		final App app;

		StrategyLoadListener(Strategy strategy, App app) {
			this.strategy = strategy;
			this.app = app;
		}

		@Override
		public void onSuccess() {
			app.isLoaded = true;
		}

		@Override
		public void onError() {
		}
	}
