package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Stand-in for Umeng online config: the parameters are the ones stored on the device, in the
 * shared preferences named PREFS_NAME. There is no config server here, so an update changes
 * nothing.
 */
public class OnlineConfigAgent {

    public static final String PREFS_NAME = "umeng_online_config";

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
