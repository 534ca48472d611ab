package com.garbevia.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SoquDialog extends Dialog {

    /**
     * Fetched when the dialog is constructed; both the cancel path and the close URL report
     * through it.
     */
    private SoquManager mSoquManager=SoquManager.getInstance();
    private Intent mIntent;
    private Context mContext;
    /**
     * Passed back unchanged with every result so the caller can tell which request finished.
     */
    private int mRequestCode;

    private ProgressBar mProgressBar;
    private SoquLPGWebView mainView;
    private SoquAdWebChromeClient mChromeClient;

    /**
     * For the login type the context must be an Activity, because onCreate casts it for the chrome
     * client.
     */
    public SoquDialog(Context cxt,Intent intent,int requestCode){
        super(cxt,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mIntent=intent;
        mContext=cxt;
        mRequestCode=requestCode;
    }

    @Override
    public void onBackPressed() {

        // Back steps through the page history first, and only with no history left does the dialog
        // take the default back action, which cancels a cancelable dialog and so reaches cancel
        // below.
        if(mainView!=null&&mainView.canGoBack())
        {
            mainView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void cancel()
    {
        // Every cancel reports RESULT_CANCELED with an empty Intent before closing; the close URL
        // uses dismiss instead, so one close never produces two callbacks.
        mSoquManager.notifySoquRequestCallback(mRequestCode,Activity.RESULT_CANCELED,new Intent());
        super.cancel();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Full dialog ui
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Dims whatever is behind the window to 60 percent.
        layoutParams.dimAmount=0.6f;
        layoutParams.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        FrameLayout rootLayout=new FrameLayout(mContext);
        setContentView(rootLayout);

        mProgressBar=new ProgressBar(mContext);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        rootLayout.addView(mProgressBar,params);

        // The spinner stays up until the page client reports the page finished or failed.
        mProgressBar.setVisibility(View.VISIBLE);

        // Only the login type creates a web view; any other type leaves just the spinner on
        // screen.
        if(mIntent.getStringExtra("type").equals("login"))
        {
            mainView=new SoquAdPage(mContext,mIntent);
            // Kept hidden until onPageFinished or onReceivedError makes it visible, so a
            // half-loaded page is never shown.
            mainView.setVisibility(View.INVISIBLE);
            mainView.requestFocus();

            mChromeClient=new SoquAdWebChromeClient((Activity)mContext);
            // The cache is cleared each time the dialog is built, so the page is fetched fresh.
            mainView.clearCache(true);
            mainView.setWebChromeClient(mChromeClient);
            mainView.setDownloadListener(new SoquDownloadListener());

            rootLayout.addView(mainView);
        }
    }

    /**
     *
     * handle download request
     *
     */
    final class SoquDownloadListener implements DownloadListener{

        /**
         * With API 9 or later and external storage mounted, the file is queued in DownloadManager
         * into the public Downloads folder; otherwise the URL is handed to a browser.
         */
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength)
        {
            Uri downloadUri = Uri.parse(url);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD&&Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                // The query is stripped only to derive the file name, while the full URL is still
                // what gets downloaded; a URL ending in /app.apk?x=1 is saved as app.apk.
                if (url.indexOf("?") > 0)
                    url = url.substring(0, url.indexOf("?"));
                File file = new File(url);

                DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName());
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(true);
                // Every download is labelled as an Android package, whatever mimetype the page
                // reported.
                request.setMimeType("application/vnd.android.package-archive");
                long downloadId=downloadManager.enqueue(request);
                // Only a positive download id is recorded with SoquManager and announced with a
                // toast.
                if(downloadId>0L){
                    SoquManager.getInstance().addDownloadId(downloadId);
                    Toast.makeText(mContext, "开始下载...",Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
                // The stock browser activity is used when it resolves; otherwise any activity that
                // handles the URL is tried, and if none exists the request is silently dropped.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                ResolveInfo ri=mContext.getPackageManager().resolveActivity(intent, 0);
                if(ri!=null){
                    mContext.startActivity(intent);
                }
                else{
                    intent = new Intent(Intent.ACTION_VIEW, downloadUri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void setZoomControlGone(WebView view) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        {
            try {
                Method method = WebSettings.class.getMethod("setDisplayZoomControls",boolean.class);
                method.invoke(view.getSettings(), false);

            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Field field = WebView.class.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                field.set(view, mZoomButtonsController);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The login page view: zoomable without buttons, no scroll bars, pages allowed to open
     * windows, geolocation, DOM storage and a private database directory enabled, then it loads
     * the intent's lpg URL.
     */
    class SoquAdPage extends SoquLPGWebView
    {
        SoquAdPage(Context context,Intent intent)
        {
            super(context);

            getSettings().setSupportZoom(true);
            getSettings().setBuiltInZoomControls(true);
            setZoomControlGone(this);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);

            getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
            getSettings().setLoadsImagesAutomatically(true);

            getSettings().setUseWideViewPort(true);
            getSettings().setLoadWithOverviewMode(false);
            getSettings().setSaveFormData(false);
            getSettings().setSavePassword(false);
            CookieManager.getInstance().setAcceptCookie(true);

            getSettings().setGeolocationEnabled(true);
            getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            //cache
            getSettings().setAppCacheEnabled(true);
            getSettings().setDatabaseEnabled(true);
            String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(databasePath);
            getSettings().setDomStorageEnabled(true);

            // The client is set before loadUrl so the first page's callbacks reach it.
            setWebViewClient(new SoquLPGClient());
            loadUrl(intent.getStringExtra("lpg"));
        }

        private class SoquLPGClient extends WebViewClient {

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // The finish and error handlers both hide the spinner and show the view, so the
                // user sees either the page or the error page.
                if(mProgressBar!=null&&mProgressBar.isShown())
                    mProgressBar.setVisibility(View.GONE);

                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(mProgressBar!=null&&mProgressBar.isShown())
                    mProgressBar.setVisibility(View.GONE);

                view.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                    try {
                        Uri uri = Uri.parse(url);

                        // Only the soqusdk scheme is handled here; any other scheme, or an
                        // exception while parsing (a URL with no scheme makes getScheme null),
                        // falls through to the default handling at the end.
                        if (uri.getScheme().equalsIgnoreCase("soqusdk"))
                        {
                            // The whole URL is decoded first, so the host, function name and
                            // payload are all read from the decoded text.
                            String lpgUrl = URLDecoder.decode(url, "utf-8");
                            int query=lpgUrl.indexOf("?");
                            String host = lpgUrl.substring("soqusdk://".length(),query<0?lpgUrl.length():query);
                            if(host.equalsIgnoreCase("close"))//soqusdk://close
                            {
                                Intent intent=new Intent();
                                int resultCode=Activity.RESULT_CANCELED;
                                // The function name runs from after the question mark to the first
                                // equals sign, and the payload is everything after that sign, so
                                // close?pay=abc gives fun pay and payload abc. A close with no
                                // query reports RESULT_CANCELED with no extras, and a query with
                                // no equals sign throws here and is caught below.
                                String fun=query<0?"":lpgUrl.substring(query+1,lpgUrl.indexOf("="));
                                if(fun.equalsIgnoreCase("login"))
                                {
                                    resultCode=Activity.RESULT_OK;
                                    String loginResult=lpgUrl.substring(lpgUrl.indexOf("=")+1,lpgUrl.length());
                                    JSONObject json;
                                    try {
                                        // The login payload must be JSON with Token, Code and
                                        // user_id strings; all three are read before any is saved,
                                        // so either all reach SoquPreferences or none do. On a
                                        // parse or missing-key error the result drops to
                                        // RESULT_CANCELED, but the raw payload is still attached.
                                        json = new JSONObject(loginResult);
                                        String token=json.getString("Token");
                                        String code=json.getString("Code");
                                        String user_id=json.getString("user_id");
                                        SoquPreferences.getInstance().saveStringValue("token",token);
                                        SoquPreferences.getInstance().saveStringValue("code",code);
                                        SoquPreferences.getInstance().saveStringValue("user_id",user_id);
                                    } catch (JSONException e) {
                                        resultCode=Activity.RESULT_CANCELED;
                                        e.printStackTrace();
                                    }
                                    intent.putExtra(SoquEnviroment.Extra_Login,loginResult);
                                }
                                else if(fun.equalsIgnoreCase("pay"))
                                {
                                    // The pay payload is passed on as plain text without being
                                    // parsed.
                                    resultCode=Activity.RESULT_OK;
                                    String payResult=lpgUrl.substring(lpgUrl.indexOf("=")+1,lpgUrl.length());
                                    intent.putExtra(SoquEnviroment.Extra_Recharge,payResult);
                                }

                                // The result is reported and the dialog dismissed only while it is
                                // still showing, so a late close URL adds no second callback.
                                if(SoquDialog.this.isShowing())
                                {
                                    SoquDialog.this.mSoquManager.notifySoquRequestCallback(mRequestCode,resultCode,intent);
                                    SoquDialog.this.dismiss();
                                }
                            }
                            // Every soqusdk URL is consumed, including ones with an unknown host,
                            // so the web view never tries to load it.
                            return true;
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                return super.shouldOverrideUrlLoading(view, url);
            }

        }
    }
}
