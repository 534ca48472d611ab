package com.garbevia.android;

import android.content.Context;

class SoquAppInfo {

    /*set by SoquManager.init*/
    static Context appContext;
}
