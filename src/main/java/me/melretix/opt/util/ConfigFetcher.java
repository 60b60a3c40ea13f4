package me.melretix.opt.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Fetches the plain JSON ad config asynchronously.
 */
public class ConfigFetcher {

	/** Address of the ad config; .invalid names no host until it is set. */
	public static String configUrl = "http://config.invalid/strategy.json";

	private static final OkHttpClient client = new OkHttpClient();

	public static void fetchConfig(Callback callback) {
		Request request = new Request.Builder().url(configUrl).build();
		client.newCall(request).enqueue(callback);
	}
}
