/*
 * On a custom push message, posts a BinderStarter to the main looper, so the binder start runs on
 * the UI thread rather than inside the push callback.
 */
package com.jaltezo.flashlight;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class MessageHandler extends UmengMessageHandler {
    final MainActivity activity;

    MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new BinderStarter(this));
    }
}
