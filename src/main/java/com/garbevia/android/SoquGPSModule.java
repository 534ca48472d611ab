/*
 * Keeps the device's last known position as a longitude-then-latitude string, refreshed by a
 * periodic task. The singleton is built eagerly when the class loads and reads
 * SoquAppInfo.appContext, so that context must be set before first use. If a location service
 * exists, it registers a SoquGPSTask with SoquTaskModule, and each run of that task calls
 * updateGPSLocation. Until a fix is found, getLocation returns 0 0.
 */
package com.garbevia.android;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

class SoquGPSModule {

    private static SoquGPSModule ourInstance = new SoquGPSModule();

    public static SoquGPSModule getInstance() {
        return ourInstance;
    }

    private SoquGPSTask task;

    private SoquGPSModule() {

        try
        {
            LocationManager manager = (LocationManager)SoquAppInfo.appContext.getSystemService(Context.LOCATION_SERVICE);
            if(manager!=null)
            {
                task=new SoquGPSTask();
                // Sets the period to 3600, replacing the 0 set in the task's constructor.
                task.periodTime=1*60*60L;
                SoquTaskModule.getInstance().registerSoquTask(task);
            }
        }
        catch(Exception e)
        {
        }

        location="0 0";
    }

    @Override
    protected void finalize() throws Throwable {
        SoquTaskModule.getInstance().unregisterSoquTask(task);
        super.finalize();
    }

    private String location;

    public String getLocation()
    {
        return location;
    }

    public void updateGPSLocation()
    {
        LocationManager manager=(LocationManager)SoquAppInfo.appContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.getBestProvider(new Criteria(), true);
        // With no enabled provider, or no cached fix from it, the previous string is kept.
        if(provider!=null)
        {
            Location l =  manager.getLastKnownLocation(provider);
            if(l!=null)
            {
                // Longitude comes first, separated from latitude by a single space.
                location=String.valueOf(l.getLongitude())+" "+String.valueOf(l.getLatitude());
            }
        }
    }
}
