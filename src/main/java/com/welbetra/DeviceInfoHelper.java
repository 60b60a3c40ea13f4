/*
 * Builds one DeviceInfo per process from a serial read by DeviceInfoSource plus phone identifiers,
 * and caches it in a static field. getDeviceInfo is synchronized on the class and builds only when
 * nothing is cached yet. A null build result, from a null context or an empty serial, is not
 * cached, so the next call tries again. buildDeviceInfo also holds the separate lock object around
 * the read and build.
 */
package com.welbetra;

import android.content.Context;

import com.sdk.core.common.util.PhoneUtils;
import com.sdk.core.common.util.TextHelper;

import java.util.zip.Adler32;

public class DeviceInfoHelper {

    private static DeviceInfo cachedInfo = null;
    static String hashSeed = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
    static final byte FORMAT_VERSION = 1;
    /**
     * Monitor for the serial read and build, separate from the class monitor held by
     * getDeviceInfo.
     */
    static final Object lock = new Object();

    // Adler-32 over the concatenated fields of the info
    static long computeChecksum(DeviceInfo info) {
        if (info != null) {
            // Fields are joined with no separator and null ones format as "null". Because the
            // timestamp is included, two builds for the same device give different checksums.
            String data = String.format("%s%s%s%s%s", info.getUniqueId(), info.getImsi(), info.getTimestamp(), info.getSerial(), info.getDeviceId());
            if (!TextHelper.isEmpty(data)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                // getBytes uses the platform default charset.
                adler32.update(data.getBytes());
                return adler32.getValue();
            }
        }
        // Null info gives 0.
        return 0;
    }

    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = null;
        if (cachedInfo != null) {
            info = cachedInfo;
        } else if (context != null) {
            info = buildDeviceInfo(context);
            cachedInfo = info;
        }
        return info;
    }

    private static DeviceInfo buildDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (lock) {
            String serial = DeviceInfoSource.getInstance(context).read();
            if (!TextHelper.isEmpty(serial)) {
                // Strips exactly one trailing newline: "abc\n" becomes "abc", while "abc\n\n"
                // keeps one.
                if (serial.endsWith("\n")) {
                    serial = serial.substring(0, serial.length() - 1);
                }
                DeviceInfo info = new DeviceInfo();
                long ts = System.currentTimeMillis();
                String deviceId = PhoneUtils.getDeviceId(context);
                String imsi = PhoneUtils.getImsi(context);
                info.setDeviceId(deviceId);
                // The unique id is set to the same value as the device id, so DeviceIdProvider
                // returns the phone's device id whenever it is non-empty.
                info.setUniqueId(deviceId);
                info.setTimestamp(ts);
                info.setImsi(imsi);
                info.setSerial(serial);
                // Computed last, once every field it covers has been set.
                info.setChecksum(computeChecksum(info));
                return info;
            }
            return null;
        }
    }
}
