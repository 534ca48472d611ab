package com.garbevia.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SoquManager extends SoquLogicModule {

    private static SoquManager ourInstance;

    /*ids of the downloads the login/pay page started*/
    final List<Long> downloadIds=new ArrayList<Long>();

    /*created on the first call, which the game makes on its main thread*/
    public static synchronized SoquManager getInstance() {
        if(ourInstance==null)
            ourInstance=new SoquManager();
        return ourInstance;
    }

    private SoquManager() {
    }

    public void init(Context context)
    {
        SoquAppInfo.appContext=context.getApplicationContext();
        SoquGPSModule.getInstance();
    }

    public void registerSoquSlot(int requestCode,SoquSlot slot)
    {
        slotMap.put(requestCode,slot);
    }

    public void notifySoquRequestCallback(int requestCode,int resultCode,Intent data)
    {
        pushSoquAction(requestCode,new SoquAction(resultCode,data));
    }

    void addDownloadId(long downloadId)
    {
        downloadIds.add(downloadId);
    }
}
