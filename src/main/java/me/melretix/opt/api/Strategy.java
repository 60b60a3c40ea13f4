/*
 * A list of apps with banner and interstitial weights, built from config text, from which each
 * slot draws a weighted random pick. An empty or unparsable input gives an empty strategy, whose
 * picks are always the type 1 default app. preLoadData caches type 0 interstitial images and marks
 * each app loaded when its fetch succeeds.
 */
package me.melretix.opt.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Random;

import me.melretix.opt.model.App;
import me.melretix.opt.util.ConfigDecoder;

public class Strategy {
	
	/**
	 * Null for an empty strategy; the weight sums treat that as a total of zero.
	 */
	public App[] apps;
	
	private int getBannerTotalWeight() {
		
		int total = 0;
		if (apps != null) {
			for(App app : apps) {
				total += app.bannerWeight;
			}
		}
		return total;
	}
	
	private int getInstTotalWeight() {
		
		int total = 0;
		if (apps != null) {
			for(App app : apps) {
				total += app.instWeight;
			}
		}
		return total;
	}
	
	// The string is decoded first, then parsed as JSON
	public static Strategy parse(String string) {
		
		Strategy strategy = null;
		if (TextUtils.isEmpty(string)) {
			strategy = new Strategy();
		} else {
			try {
				String json = ConfigDecoder.decode(string);
				Gson gson = new Gson();
				strategy = gson.fromJson(json, Strategy.class);
			} catch (Exception e) {
				strategy = new Strategy();
			}
		}
		return strategy;
	}
	
	public static Strategy parseJson(String string) {
		
		Strategy strategy = null;
		if (TextUtils.isEmpty(string)) {
			strategy = new Strategy();
		} else {
			try {
				Gson gson = new Gson();
				strategy = gson.fromJson(string, Strategy.class);
			} catch (Exception e) {
				strategy = new Strategy();
			}
		}
		return strategy;
	}
	
	public App getDefaultApp() {
		
		App app = new App();
		app.type = 1;
		return app;
	}
	
	// Weighted random pick by bannerWeight
	public App getNextBanner() {
		
		App app = null;
		int total = getBannerTotalWeight();
		if (total > 0) {
			// Weights 2, 0 and 3 give a total of 5: values 0 to 1 pick the first app, 2 to 4 the
			// third, and an app with zero weight is never picked.
			int bannerVal = new Random().nextInt(total);
			int acc = 0;
			for(App a : apps) {
				acc += a.bannerWeight;
				if (bannerVal < acc) {
					app = a;
					break;
				}
			}
			if (app == null) {
				app = getDefaultApp();
			}
		} else {
			app = getDefaultApp();
		}
		return app;
	}
	
	// Weighted random pick by instWeight
	public App getNextInterstitial() {
		
		App app = null;
		int total = getInstTotalWeight();
		if (total > 0) {
			int instVal = new Random().nextInt(total);
			int acc = 0;
			for(App a : apps) {
				acc += a.instWeight;
				if (instVal < acc) {
					app = a;
					break;
				}
			}
			if (app == null) {
				app = getDefaultApp();
			}
		} else {
			app = getDefaultApp();
		}
		return app;
	}
	
	public void preLoadData(Context context) {
		
		if (apps != null) {
			for(App app : apps) {
				// Only own apps with an image URL are fetched; banner icons are loaded when they
				// are shown.
				if (app.type == 0) {
					if (!TextUtils.isEmpty(app.instUrl)) {
						Picasso.with(context).load(app.instUrl).fetch(new StrategyLoadListener(this, app));
					}
				}
			}
		}
	}
}
