/*
 * Holds the shared ad strategy and one AdMob interstitial per activity, and decides which ad each
 * request gets. initAds first builds a strategy from online config parameters joined into one
 * string. It then starts a network fetch whose callback replaces that strategy; both swaps happen
 * under lock. preloadAd must run for an activity before showInterstitial can take the AdMob path
 * for it, and releaseAd drops that activity's entry. A picked app of type 0 is shown in the own
 * image popup, and type 1 in the AdMob interstitial.
 */
package me.melretix.opt.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;

import me.melretix.opt.model.App;
import me.melretix.opt.util.ConfigFetcher;
import me.zsh.opt.R;

import org.json.JSONObject;

public class AdManager {

	/**
	 * Read by pickBanner and pickInterstitial without taking the lock; it is null until initAds
	 * runs, so a pick before that throws.
	 */
	static Strategy strategy;
	/**
	 * Guards the replacement of strategy by initAds and ConfigResponseCallback, each followed by
	 * preLoadData.
	 */
	static Object lock = new Object();
	/**
	 * Created by preloadAd; calling it again for the same activity replaces the earlier ad.
	 */
	private static Map<Activity, InterstitialAd> interstitialAds = new HashMap<Activity, InterstitialAd>();

	// The config is split over "config0".."configN-1", N given by "config_count"
	private static String joinConfigParts(JSONObject jo) {

		try {
			if (jo != null) {
				String val = jo.optString("config_count");
				// A missing or blank count means a single part; a non-numeric count throws, and
				// the method then returns null.
				int count = 1;
				if (!TextUtils.isEmpty(val) && val.trim().length() != 0) {
					count = Integer.parseInt(val);
				}
				StringBuffer sb = new StringBuffer();
				String part;
				for(int i = 0; i < count; i++) {
					part = jo.optString("config"+i);
					if (!TextUtils.isEmpty(part)) {
						sb.append(part.trim());
					}
				}
				return sb.toString();
			} else {
				return null;
			}
		} catch (Exception e){
		}
		return null;
	}


	static App pickBanner() {
		return strategy.getNextBanner();
	}

	/**
	 * Must be called for the activity before showInterstitial, which throws on the type 1 path
	 * when no entry exists.
	 */
	public static void preloadAd(Activity activity) {

		InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAds.put(activity, interstitialAd);
		interstitialAd.setAdUnitId(activity.getString(R.string.ad_unit_id));
		try {

			if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {

				AdRequest adRequest = new AdRequest.Builder().addTestDevice("090A7D67C53A40AAF47F1A76D0397963").build();
				interstitialAd.loadAd(adRequest);
			}
		} catch (Exception e) {

		}
	}

	public static void showInterstitial(Activity activity, AdCallback callback) {

		App app = pickInterstitial();

		// Type 0 only arrives here once its image is cached, because pickInterstitial swaps an
		// unloaded one for the type 1 default.
		if (app.type == 0) {

			new InstAdPopup(activity, app, callback).show();
			if (callback != null) {
				// onOpened fires right after show; onClosed comes later from the popup's dismiss
				// listener.
				callback.onOpened();
			}

		} else if (app.type == 1) {

			InterstitialAd interstitialAd = interstitialAds.get(activity);
			if (interstitialAd == null) {
				throw new RuntimeException("请先在activity的oncreate方法中调用OptAgent.onCreate方法");
			}
			if (callback != null) {
				// Set before show so that AdMob's opened and closed events reach the callback.
				interstitialAd.setAdListener(callback.createListener());
			}
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else if (callback != null) {
				callback.onLoadFailed();
			}
			try {

				if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {

					AdRequest adRequest = new AdRequest.Builder().addTestDevice("090A7D67C53A40AAF47F1A76D0397963").build();
					interstitialAd.loadAd(adRequest);
				}
			} catch (Exception e) {

			}
		}
 	}

	public static void initAds(Context context) {

		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
		String json = fetchConfigString(context);
		synchronized(lock) {
			// The cached online config gives a strategy at once; the fetch below replaces it when
			// its response arrives.
			strategy = Strategy.parse(json);
			// Starts caching type 0 interstitial images; each successful fetch marks its app
			// loaded.
			strategy.preLoadData(context);
		}

		ConfigFetcher.fetchConfig(new ConfigResponseCallback(context));
	}

	private static String fetchConfigString(Context context) {

		try {
			// Joins parts as joinConfigParts does, but reads them from the online config agent: a
			// config_count of 3 joins config0, config1 and config2, each trimmed, skipping empty
			// ones.
			String val = OnlineConfigAgent.getInstance().getConfigParams(context, "config_count");
			int count = 1;
			if (!TextUtils.isEmpty(val) && val.trim().length() != 0) {
				count = Integer.parseInt(val);
			}
			StringBuffer sb = new StringBuffer();
			String part;
			for(int i = 0; i < count; i++) {
				part = OnlineConfigAgent.getInstance().getConfigParams(context, "config"+i);
				if (!TextUtils.isEmpty(part)) {
					sb.append(part.trim());
				}
			}
			return sb.toString();
		} catch (Exception e){
		}
		return null;
	}

	// Own interstitials fall back to the default ad until their image is loaded
	static App pickInterstitial() {

		App app = strategy.getNextInterstitial();
		if (app.type == 0) {
			if (!app.isLoaded) {
				app = strategy.getDefaultApp();
			}
		}
		return app;
	}

	public static void releaseAd(Activity activity) {
		interstitialAds.remove(activity);
	}
}
