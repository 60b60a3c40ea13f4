/*
 * Handles a custom notification click by reading a JSON payload with "action" and "uri" keys and
 * starting an activity for that intent, with NEW_TASK set. Any exception, such as a missing or
 * malformed payload, an absent key or no activity to handle the intent, falls back to opening
 * MainActivity.
 */
package com.jaltezo.flashlight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

class NotificationClickHandler extends UmengNotificationClickHandler {
    final MainActivity activity;

    NotificationClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        try {
            JSONObject jsonObj = new JSONObject(msg.custom);
            Intent intent = new Intent(jsonObj.getString("action"), Uri.parse(jsonObj.getString("uri")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
