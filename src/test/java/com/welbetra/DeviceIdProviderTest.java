/*
 * Tests DeviceIdProvider and DeviceInfoHelper against Robolectric's shadow TelephonyManager.
 * Because the helper keeps its built info in a static cachedInfo, every test starts with that
 * field cleared by reflection.
 */
package com.welbetra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.zip.Adler32;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager telephony =
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

    @Before
    public void clearCache() throws Exception {
        Field cached = DeviceInfoHelper.class.getDeclaredField("cachedInfo");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void deviceIdIsThePhonesIdWhenReadableElseAllF() throws Exception {
        // With the phone-state permission granted, the phone's id is returned unchanged.
        telephony.setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceIdProvider.getDeviceId(app));

        // Clearing the cache again stops the earlier id from being returned. Without the
        // permission, the result is 24 'f' characters.
        clearCache();
        telephony.setReadPhoneStatePermission(false);
        assertEquals("ffffffffffffffffffffffff", DeviceIdProvider.getDeviceId(app));
    }

    @Test
    public void infoIsCachedWithAnAdlerChecksumOverItsFields() {
        telephony.setDeviceId("111");
        telephony.setSubscriberId("460001234567890");
        DeviceInfo info = DeviceInfoHelper.getDeviceInfo(app);
        // Changing the id after the first read has no effect: the cached object is returned.
        telephony.setDeviceId("222");
        assertSame(info, DeviceInfoHelper.getDeviceInfo(app));

        Adler32 adler = new Adler32();
        // Adler-32 over "111", the subscriber id, the decimal timestamp, the serial and "111"
        // again, concatenated and encoded in the default charset.
        adler.update(("111460001234567890" + info.getTimestamp() + info.getSerial() + "111").getBytes());
        assertEquals(adler.getValue(), DeviceInfoHelper.computeChecksum(info));
        assertFalse(info.getSerial().isEmpty());
    }
}
