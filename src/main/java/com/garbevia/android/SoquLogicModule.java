/*
 * Base class that routes messages to SoquSlot handlers by message code on the looper of the thread
 * that constructs it, so that thread must have a Looper. pushSoquAction wraps an action in a
 * message with the given code and posts it. handleMessage later finds the slot registered in
 * slotMap under that code and passes the message on, returning false when no slot is registered.
 */
package com.garbevia.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SoquLogicModule implements Handler.Callback {

    protected Handler handler = new Handler(Looper.myLooper(), this);

    protected ConcurrentHashMap<Integer, SoquSlot> slotMap=new ConcurrentHashMap<Integer, SoquSlot>();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(slotMap!=null)
            slotMap.clear();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isProcessed=false;

        if(slotMap.containsKey(msg.what))
        {
            slotMap.get(msg.what).processMessage(msg);
            isProcessed=true;
        }
        return isProcessed;

    }

    /**
     * Can be called from any thread; the slot processes the action later on the handler's thread.
     */
    public final void pushSoquAction(int what,SoquAction action)
    {
        Message msg=handler.obtainMessage(what);
        msg.obj=action;
        msg.sendToTarget();
    }
}
