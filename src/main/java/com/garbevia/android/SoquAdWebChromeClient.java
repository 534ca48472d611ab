package com.garbevia.android;

import android.app.Activity;
import android.webkit.WebChromeClient;

/*the login/pay page's chrome client: the WebView's default handling of the page's chrome events*/
class SoquAdWebChromeClient extends WebChromeClient {

    SoquAdWebChromeClient(Activity activity)
    {
        super();
    }
}
