/*
 * Wraps a Runnable in a Message tagged MSG_RUN and sends it to one shared static RunnableHandler,
 * either after the fixed 16 ms frame delay or after a caller-given delay. The constructor throws,
 * so the class is used only statically.
 */
package com.jaltezo.flashlight.view;

import android.os.Handler;
import android.os.Message;

public class RunnableScheduler {

    public static final int FRAME_DELAY_MS = 16;
    static final int MSG_RUN = 1000;

    private static final Handler handler = new RunnableHandler();

    private RunnableScheduler() {
        throw new UnsupportedOperationException();
    }

    public static void postFrame(Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, FRAME_DELAY_MS);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delayMillis);
    }

}
