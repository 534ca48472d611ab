/*
 * Checks under Robolectric what the static SoquDeviceInfo reads from system services. Each test
 * sets values on the shadow services and compares the static fields or returned values. The
 * carrier helper clears the cached carrierInfo field by reflection before each fresh read.
 * initSoquDeviceInfo is rerun only after its isInited flag is reset.
 */
package com.garbevia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garbevia.android.SoquEnviroment.NetworkState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoquDeviceInfoTest {

    private Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void initFillsTheIdsAndTheScreenLongSideFirst() {
        phone.setDeviceId("860000000000001");
        phone.setSimSerialNumber("89860012345");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // xhdpi means density 2.0 and 320 dpi, so 640dp by 360dp is 1280 by 720 pixels, a
        // landscape screen.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-xhdpi");

        SoquDeviceInfo.initSoquDeviceInfo(app);
        assertEquals("860000000000001", SoquDeviceInfo.imei);
        assertEquals("89860012345", SoquDeviceInfo.simSerialNum);
        assertEquals("a1b2c3d4", SoquDeviceInfo.androidID);
        assertEquals("02:00:00:aa:bb:cc", SoquDeviceInfo.mac);
        assertEquals("00000000-268c-a880-ffff-ffff8eb6c394", SoquDeviceInfo.deviceID);
        // screenResolution puts the long side first, while screenWidth holds the short side (720)
        // and screenHeight the long side (1280).
        assertEquals("1280x720", SoquDeviceInfo.screenResolution);
        assertEquals(720, SoquDeviceInfo.screenWidth);
        assertEquals(1280, SoquDeviceInfo.screenHeight);
        assertEquals(2.0f, SoquDeviceInfo.density, 0f);
        assertEquals(320, SoquDeviceInfo.densityDpi);

        // no SIM serial reads as "null"; in portrait the long side still comes first
        phone.setSimSerialNumber(null);
        // 360dp by 640dp at xhdpi is 720 by 1280 pixels, a portrait screen, yet the expected
        // fields match the landscape run.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        // Resetting isInited lets this second initSoquDeviceInfo call read the device again
        // instead of keeping the landscape values.
        ReflectionHelpers.setStaticField(SoquDeviceInfo.class, "isInited", false);
        SoquDeviceInfo.initSoquDeviceInfo(app);
        assertEquals("null", SoquDeviceInfo.simSerialNum);
        assertEquals("1280x720", SoquDeviceInfo.screenResolution);
        assertEquals(720, SoquDeviceInfo.screenWidth);
        assertEquals(1280, SoquDeviceInfo.screenHeight);
    }

    /**
     * Clearing carrierInfo first makes each call read the operator from the telephony shadow
     * rather than return the earlier result.
     */
    private String carrier() {
        ReflectionHelpers.setStaticField(SoquDeviceInfo.class, "carrierInfo", null);
        return SoquDeviceInfo.getCarrierInfo(app);
    }

    @Test
    public void carrierNamesChineseOperatorsOnly() {
        // A GSM phone with a ready SIM reads the SIM operator code: 46001 maps to a named
        // operator, while 310260 has no name and comes back as the raw code.
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperator("46001");
        assertEquals("中国联通", carrier());
        phone.setSimOperator("310260");
        assertEquals("310260", carrier());
        // read once, then kept
        phone.setSimOperator("46001");
        assertEquals("310260", SoquDeviceInfo.getCarrierInfo(app));

        // a CDMA phone reads the network's operator
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        phone.setNetworkOperator("46003");
        assertEquals("中国电信", carrier());

        // With the SIM absent the result is "na", even though the CDMA network operator is still
        // set.
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("na", carrier());
    }

    /**
     * Builds an available NetworkInfo of the given type and subtype 0, connected as asked;
     * newInstance takes no type name, so mTypeName is written by reflection.
     */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void networkStateFollowsTheActiveNetworkAndMobileType() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(null);
        assertEquals(NetworkState.NS_NA, SoquDeviceInfo.getNetWorkState(app));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        assertEquals(NetworkState.WIFI, SoquDeviceInfo.getNetWorkState(app));

        // For a mobile network the telephony network type picks the generation: EDGE counts as 2G
        // and HSPA as 3G.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkState.SECOND_G, SoquDeviceInfo.getNetWorkState(app));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(NetworkState.THIRD_G, SoquDeviceInfo.getNetWorkState(app));

        // An active Wi-Fi network that is not connected also gives NS_NA, so the connection state
        // matters, not just the type.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        assertEquals(NetworkState.NS_NA, SoquDeviceInfo.getNetWorkState(app));

        // Each state maps to its label, with 2G and 3G for the mobile ones, and the int 7 is
        // expected to give NS_NA as well.
        assertEquals("NS_NA", SoquDeviceInfo.getNetworkStateName(NetworkState.NS_NA));
        assertEquals("WIFI", SoquDeviceInfo.getNetworkStateName(NetworkState.WIFI));
        assertEquals("2G", SoquDeviceInfo.getNetworkStateName(NetworkState.SECOND_G));
        assertEquals("3G", SoquDeviceInfo.getNetworkStateName(NetworkState.THIRD_G));
        assertEquals("NS_NA", SoquDeviceInfo.getNetworkStateName(7));
    }
}
