/*
 * Returns the unique id of the cached device info, or a fixed placeholder string when there is no
 * info or its id is empty.
 */
package com.welbetra;

import android.content.Context;

import com.sdk.core.common.util.TextHelper;

public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        DeviceInfo deviceInfo = DeviceInfoHelper.getDeviceInfo(context);
        return (deviceInfo == null || TextHelper.isEmpty(deviceInfo.getUniqueId())) ? "ffffffffffffffffffffffff" : deviceInfo.getUniqueId();
    }
}
