/*
 * Pairs a result code with an Intent; SoquManager.notifySoquRequestCallback builds one for each
 * result it pushes.
 */
package com.garbevia.android;

import android.content.Intent;

public class SoquAction {

    public final int resultCode;

    public final Intent data;

    public SoquAction(int resultCode,Intent data)
    {
        this.resultCode=resultCode;
        this.data=data;
    }
}
