/*
 * Runnable that starts the application's main binder when one exists and discards any exception,
 * so a failed start never reaches the thread that posted it.
 */
package com.jaltezo.flashlight;

import me.apptool.flashlight.BaseApplication;

class BinderStarter implements Runnable {
    final MessageHandler messageHandler;

    BinderStarter(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void run() {
        try {
            if (BaseApplication.getInstance().getMainBinder() != null) {
                BaseApplication.getInstance().getMainBinder().start();
            }
        } catch (Exception ex) {
        }
    }
}
