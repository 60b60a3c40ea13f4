package me.melretix.opt.api;

import com.squareup.a.m;

import me.melretix.opt.model.App;

/**
 * Marks its app loaded only on success. After a failure the app never shows as a popup.
 */
class StrategyLoadListener implements m {
		
		final Strategy strategy;
		final App app;

		StrategyLoadListener(Strategy strategy, App app) {
			this.strategy = strategy;
			this.app = app;
		}

		@Override
		public void a() {
			app.isLoaded = true;
		}

		@Override
		public void b() {
		}
	}
