/*
 * Checks that init keeps the application context and starts the GPS task, whose location string
 * gives longitude, then latitude, separated by a space. Timing is driven by idling the paused main
 * looper.
 */
package com.garbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class SoquManagerTest {

    @Test
    public void initKeepsTheAppContextAndTheGpsTaskRefreshesTheLocation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoquManager.getInstance().init(activity);
        assertSame(activity.getApplicationContext(), SoquAppInfo.appContext);

        // Idling runs the task posted at init, and with no GPS fix yet the location reads "0 0".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 0", SoquGPSModule.getInstance().getLocation());

        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.5);
        fix.setLatitude(39.75);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // At 59 minutes the new fix is not yet read; one more minute reaches 60, where the task
        // runs again and reports 116.5 39.75.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals("0 0", SoquGPSModule.getInstance().getLocation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("116.5 39.75", SoquGPSModule.getInstance().getLocation());
    }
}
