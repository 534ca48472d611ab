package com.garbevia.android;

import android.content.Context;
import android.webkit.WebView;

/*the WebView that shows the login/pay page*/
class SoquLPGWebView extends WebView {

    SoquLPGWebView(Context context)
    {
        super(context);
    }
}
