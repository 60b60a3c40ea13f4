package com.jaltezo.flashlight.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * RunnableScheduler's handler: runs each MSG_RUN message's runnable on the main looper.
 */
class RunnableHandler extends Handler {

    RunnableHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RunnableScheduler.MSG_RUN) {
            ((Runnable) msg.obj).run();
        }
    }
}
