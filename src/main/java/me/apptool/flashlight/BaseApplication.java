/*
 * Application that stores itself in a static field and builds one MainBinder in onCreate. Both
 * getters return null until onCreate has run.
 */
package me.apptool.flashlight;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private MainBinder mainBinder;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainBinder = new MainBinder(this);
    }

    public MainBinder getMainBinder() {
        return mainBinder;
    }
}
