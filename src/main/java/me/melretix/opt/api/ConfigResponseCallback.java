/*
 * Receives the remote strategy fetch and swaps the result into AdManager under the shared lock.
 */
package me.melretix.opt.api;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ConfigResponseCallback implements Callback {

		final Context context;

		ConfigResponseCallback(Context context) {
			this.context = context;
	    }

	    /**
	     * A failed fetch keeps the current strategy; so does an HTTP error status.
	     */
	    @Override
	    public void onFailure(Request request, IOException e) {

	    }

	    @Override
	    public void onResponse(Response response) {

	    	try {
	    		if (!response.isSuccessful()) {
	    			return;
	    		}
	    		// The body is plain JSON, unlike the online config, so parseJson skips decoding; a
	    		// failed body read leaves the old strategy in place.
	    		String json = response.body().string();
	    		synchronized(AdManager.lock) {
	    			// Replaced together with preLoadData under the lock, although the pick calls
	    			// read the field without it.
	    			AdManager.strategy = Strategy.parseJson(json);
	    			AdManager.strategy.preLoadData(context);
	    		}
	    	} catch (Exception e) {
	    	}
	    }
	}
