/*
 * Writes string values into the private shared-preferences file named by NAME, using the app
 * context that SoquManager.init stores, so init must run before any save.
 */
package com.garbevia.android;

import android.content.Context;

class SoquPreferences {

    static final String NAME="soqu_sdk";

    private static SoquPreferences ourInstance = new SoquPreferences();

    static SoquPreferences getInstance() {
        return ourInstance;
    }

    private SoquPreferences() {
    }

    void saveStringValue(String key,String value)
    {
        SoquAppInfo.appContext.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString(key,value).apply();
    }
}
