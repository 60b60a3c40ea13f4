package com.sdk.core.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the com.sdk.core phone helper: the ids the TelephonyManager gives, or null where
 * the app may not read them.
 */
public class PhoneUtils {

    public static String getDeviceId(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
