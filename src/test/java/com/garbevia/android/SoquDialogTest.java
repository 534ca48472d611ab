/*
 * Drives SoquDialog under Robolectric the way the login/pay page would. Each test shows a dialog
 * for a request code, then feeds URLs to the WebView's client or a download to its listener. It
 * then idles the main looper and checks what reached the game's slot, the saved preferences and
 * whether the dialog is still showing. setUp registers one recording slot for both the login and
 * recharge codes.
 */
package com.garbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/*The test plays the login/pay page's part: it opens the URLs the page would open.*/
@RunWith(RobolectricTestRunner.class)
public class SoquDialogTest {

    private static final String PAGE = "https://login.example/page";

    private Activity activity;
    /**
     * Holds copies of each delivered Message in arrival order; tests read index 0 for the first
     * result, and open reads the last one.
     */
    private final List<Message> received = new ArrayList<Message>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoquManager.getInstance().init(activity);
        SoquSlot slot = new SoquSlot() {
            @Override
            public void processMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original once
                // processMessage returns, which would clear what and obj.
                received.add(Message.obtain(msg));
            }
        };
        SoquManager.getInstance().registerSoquSlot(SoquEnviroment.RequestCode_Login, slot);
        SoquManager.getInstance().registerSoquSlot(SoquEnviroment.RequestCode_Recharge, slot);
    }

    private SoquDialog show(int requestCode) {
        // The intent carries a type and the page URL under lpg; the login test expects the WebView
        // to load exactly that URL.
        Intent intent = new Intent().putExtra("type", "login").putExtra("lpg", PAGE);
        SoquDialog dialog = new SoquDialog(activity, intent, requestCode);
        dialog.show();
        return dialog;
    }

    private static WebView page(SoquDialog dialog) {
        // Depends on the dialog's layout: the content frame's first child is a ViewGroup whose
        // second child is the WebView, so a layout change breaks every test here.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(1);
    }

    /*the page opens url; gives what the game's slot received*/
    private SoquAction open(SoquDialog dialog, String url) {
        WebView page = page(dialog);
        // The client must claim the soqusdk URL by returning true so the WebView does not load it.
        // Idling the main looper then runs whatever the dialog posted before the slot's copy is
        // read.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        shadowOf(Looper.getMainLooper()).idle();
        return (SoquAction) received.get(received.size() - 1).obj;
    }

    @Test
    public void loginSavesTheTokenAndHandsTheJsonToTheGame() throws Exception {
        SoquDialog dialog = show(SoquEnviroment.RequestCode_Login);
        assertEquals(PAGE, shadowOf(page(dialog)).getLastLoadedUrl());
        // Both settings are expected off, so the WebView keeps neither passwords nor form data
        // typed into the page.
        assertFalse(page(dialog).getSettings().getSavePassword());
        assertFalse(page(dialog).getSettings().getSaveFormData());

        String json = "{\"Token\":\"t-1\",\"Code\":\"c=1\",\"user_id\":\"42\"}";
        // The JSON is URL-encoded into the login query, and the dialog must decode it back to the
        // exact string, including the "=" in c=1, before handing it on.
        SoquAction action = open(dialog, "soqusdk://close?login=" + URLEncoder.encode(json, "utf-8"));
        assertEquals(SoquEnviroment.RequestCode_Login, received.get(0).what);
        assertEquals(Activity.RESULT_OK, action.resultCode);
        assertEquals(json, action.data.getStringExtra(SoquEnviroment.Extra_Login));
        assertFalse(dialog.isShowing());
        // Token, Code and user_id from the JSON land under the lower-case keys token, code and
        // user_id in the SoquPreferences file.
        SharedPreferences prefs = activity.getSharedPreferences(SoquPreferences.NAME, Context.MODE_PRIVATE);
        assertEquals("t-1", prefs.getString("token", null));
        assertEquals("c=1", prefs.getString("code", null));
        assertEquals("42", prefs.getString("user_id", null));

        // a JSON lacking user_id saves nothing, so the login is not reported as done
        String partial = "{\"Token\":\"t-2\",\"Code\":\"c-2\"}";
        action = open(show(SoquEnviroment.RequestCode_Login), "soqusdk://close?login=" + URLEncoder.encode(partial, "utf-8"));
        assertEquals(Activity.RESULT_CANCELED, action.resultCode);
        // The game still gets the JSON under Extra_Login even though the result is a cancel.
        assertEquals(partial, action.data.getStringExtra(SoquEnviroment.Extra_Login));
        assertEquals("t-1", prefs.getString("token", null));
    }

    @Test
    public void payHandsTheResultToTheGameUnderExtraRecharge() {
        SoquDialog dialog = show(SoquEnviroment.RequestCode_Recharge);
        // A pay query gives RESULT_OK with its value under Extra_Recharge and nothing under
        // Extra_Login, and the message's what is the recharge code.
        SoquAction action = open(dialog, "soqusdk://close?pay=order-7");
        assertEquals(SoquEnviroment.RequestCode_Recharge, received.get(0).what);
        assertEquals(Activity.RESULT_OK, action.resultCode);
        assertEquals("order-7", action.data.getStringExtra(SoquEnviroment.Extra_Recharge));
        assertNull(action.data.getStringExtra(SoquEnviroment.Extra_Login));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backGoesBackInThePageThenCancels() {
        SoquDialog dialog = show(SoquEnviroment.RequestCode_Login);
        WebView page = page(dialog);
        // Two history entries let the WebView go back exactly once.
        shadowOf(page).pushEntryToHistory(PAGE);
        shadowOf(page).pushEntryToHistory(PAGE + "/next");

        // The first back press is spent on the page's history: goBack runs once, the dialog stays
        // up and the slot hears nothing.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        assertTrue(received.isEmpty());

        // With no history left, back dismisses the dialog and reports RESULT_CANCELED to the slot.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Activity.RESULT_CANCELED, ((SoquAction) received.get(0).obj).resultCode);

        // the page closing for another reason, or with no query at all, cancels too
        SoquAction action = open(show(SoquEnviroment.RequestCode_Login), "soqusdk://close?quit=1");
        assertEquals(Activity.RESULT_CANCELED, action.resultCode);
        SoquDialog closed = show(SoquEnviroment.RequestCode_Login);
        // A bare close URL also dismisses the dialog.
        assertEquals(Activity.RESULT_CANCELED, open(closed, "soqusdk://close").resultCode);
        assertFalse(closed.isShowing());
    }

    @Test
    public void downloadIsEnqueuedIntoDownloadsAndRecorded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric hands out 0 first, which the dialog takes for no download
        downloads.enqueue(new DownloadManager.Request(Uri.parse("https://files.example/first")));
        SoquDialog dialog = show(SoquEnviroment.RequestCode_Login);
        String url = "https://files.example/game.apk?v=2";

        shadowOf(page(dialog)).getDownloadListener().onDownloadStart(url, "ua", "", "application/octet-stream", 10L);
        List<Long> ids = SoquManager.getInstance().downloadIds;
        long id = ids.get(ids.size() - 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(Uri.parse(url), request.getUri());
        // The file name comes from the URL path, so game.apk?v=2 is saved as game.apk in the
        // public Downloads directory, and its id is the last one SoquManager recorded.
        assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/game.apk"));
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());

        // with no mounted storage the browser gets the URL
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed nothing is enqueued; the activity instead starts an ACTION_VIEW
        // intent for the URL, and the last recorded id stays the earlier one.
        shadowOf(page(dialog)).getDownloadListener().onDownloadStart(url, "ua", "", "application/octet-stream", 10L);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
        assertEquals(id, (long) ids.get(ids.size() - 1));
    }
}
