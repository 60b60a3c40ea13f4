package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: there is no analytics service here, so page visits are not sent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
