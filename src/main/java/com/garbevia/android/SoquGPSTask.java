/*
 * A periodic task that refreshes the GPS module's location each time it runs.
 */
package com.garbevia.android;

class SoquGPSTask extends SoquTask {

    SoquGPSTask()
    {
        isRate=true;
        periodTime=0L;
    }

    @Override
    public void run() {
        SoquGPSModule.getInstance().updateGPSLocation();
    }
}
