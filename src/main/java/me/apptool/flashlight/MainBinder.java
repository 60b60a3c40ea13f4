package me.apptool.flashlight;

import android.content.Context;

import me.melretix.opt.api.AdManager;

/**
 * Started on launch and on a custom push message: (re)reads the ad config of the house-ad library.
 */
public class MainBinder {

    private final Context context;

    MainBinder(Context context) {
        this.context = context;
    }

    public void start() {
        AdManager.initAds(context);
    }
}
