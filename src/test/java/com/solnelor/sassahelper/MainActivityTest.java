/*
 * Drives the app's launcher activity under Robolectric and checks what it shows: five menu
 * buttons, an overlay whose WebView loads the chosen page, page callbacks that switch the WebView,
 * progress bar and offline message, the close and back actions, a Rate/Later prompt, and the
 * interstitial ad's log lines. Helpers find views by their exact text, click them and then drain
 * the main looper, because the ad's load and show results are posted to that looper instead of
 * being answered inside the call. Log counts build up across starts within a test until ShadowLog
 * is cleared.
 */
package com.solnelor.sassahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Page expected both from the follow-the-developer button and from the Follow action that
     * appears once a page has finished loading.
     */
    private static final String FOLLOW = "http://instagram.com/exampledev";

    /** Builds the activity that the package's launcher intent names, as the launcher would. */
    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launcher() throws Exception {
        // Going through the package's launch intent means the test covers the manifest's launcher
        // entry; if that entry named another class, the unchecked cast below would only fail where
        // the result is used as MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<?> activity = Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity((Class<MainActivity>) activity, launch);
    }

    private static MainActivity start() throws Exception {
        // setup runs create, start, resume and makes the window visible, so the rating prompt and
        // the first ad load have already run when this returns.
        return launcher().setup().get();
    }

    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively and by containment, so a search for
        // "Follow" also finds "Follow the developer"; the exact equals check below picks the right
        // one, and every match is assumed to be a TextView.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        // No exact match gives null, so click on a missing text fails with a NullPointerException.
        return null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as the ad callbacks that
        // InterstitialAd.load and show post there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, String text) {
        find(activity, text).performClick();
        idle();
    }

    /** Clicks an item of the rating prompt's list, found by its word. */
    private static void choose(String item) {
        // Assumes the newest dialog is the rating prompt; the loop does not stop at the first hit,
        // so every item with that word gets clicked.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int position = 0; position < items.getCount(); position++) {
            if (item.equals(items.getItemAtPosition(position))) {
                items.performItemClick(null, position, position);
            }
        }
        idle();
    }

    private static Uri opened(Activity activity) {
        // Pops the next started intent; if nothing was started it is null and the action check
        // fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    /** A request of the loaded page, for its main frame or for one of its resources. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; the other answers are fixed for a plain GET
        // without headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static long logged(String message) {
        // Counts entries logged under the tag "TAG" whose message matches exactly, since the last
        // ShadowLog.clear.
        return ShadowLog.getLogsForTag("TAG").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void launcherStartsMenuWithOverlayHiddenAndRatingPrompt() throws Exception {
        MainActivity activity = start();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.webUi).getVisibility());
        for (String button : new String[] {"Re-apply", "Status Check", "Apply", "Appeal", "Bank Info"}) {
            assertNotNull(button, find(activity, button));
        }
        // The rating prompt appears at start, with "Rate" at position 0 and "Later" at 1.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ListView items = ((AlertDialog) prompt).getListView();
        assertEquals("Rate", items.getItemAtPosition(0));
        assertEquals("Later", items.getItemAtPosition(1));
    }

    @Test
    public void menuButtonsOpenTheirPageInTheOverlay() throws Exception {
        String[][] pages = {
                {"Re-apply", "Re-apply 2023-2024", "https://srd.sassa.gov.za/sc19/reconfirmation/auth"},
                {"Status Check", "Status Check", "https://srd.sassa.gov.za/sc19/status/"},
                {"Apply", "Apply", "https://srd.sassa.gov.za/sc19b/auth/"},
                {"Appeal", "Appeal", "https://srd.sassa.gov.za/appeals/appeal/"},
                {"Bank Info", "Bank Info", "https://srd.sassa.gov.za/"},
        };
        for (String[] page : pages) {
            // A fresh activity for each page keeps one button's overlay state from leaking into
            // the next check.
            MainActivity activity = start();
            click(activity, page[0]);

            WebView web = activity.findViewById(R.id.websiteView);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.webUi).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
            // The title is not always the button's word: "Re-apply" shows "Re-apply 2023-2024".
            assertEquals(page[1], ((TextView) activity.findViewById(R.id.txtTittle)).getText().toString());
            assertEquals(page[2], shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            assertTrue(web.getSettings().getDomStorageEnabled());
        }
    }

    @Test
    public void pageCallbacksDriveWebViewProgressAndSnackbars() throws Exception {
        MainActivity activity = start();
        WebView web = activity.findViewById(R.id.websiteView);
        View progress = activity.findViewById(R.id.progressBar);
        String url = "https://srd.sassa.gov.za/sc19/status/";

        String offline = "This App is #DATAFREE but you must turn on data connectivity for it to work";

        click(activity, "Status Check");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An error for a sub-resource (mainFrame false) must leave the WebView shown and the
        // offline message absent; only the main-frame error below hides the WebView and progress
        // bar and shows the message.
        client.onReceivedError(web, request(url + "logo.png", false), null);
        idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(find(activity, offline));
        client.onReceivedError(web, request(url, true), null);
        idle();
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertNotNull(find(activity, offline));

        // Clicking again reloads the page; the client is fetched again in case a new one was set.
        click(activity, "Status Check");
        client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Finishing the page hides the progress bar; after draining the looper a view with the
        // exact text "Follow" exists and opens FOLLOW.
        client.onPageFinished(web, url);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        idle();
        click(activity, "Follow");
        assertEquals(Uri.parse(FOLLOW), opened(activity));
    }

    @Test
    public void closeButtonAndBackKeyHideTheOverlay() throws Exception {
        MainActivity activity = start();
        View overlay = activity.findViewById(R.id.webUi);
        View progress = activity.findViewById(R.id.progressBar);

        click(activity, "Appeal");
        click(activity, "Close");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        click(activity, "Appeal");
        // Both the down and up events are sent; back must hide the overlay and progress bar
        // without finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void followButtonOpensTheDeveloperPage() throws Exception {
        MainActivity activity = start();
        click(activity, "Follow the developer");
        assertEquals(Uri.parse(FOLLOW), opened(activity));
    }

    @Test
    public void rateOpensTheStoreAppElseTheWebPage() throws Exception {
        MainActivity activity = start();
        // By default Robolectric accepts any started intent, so the store app's market URI is what
        // gets opened.
        choose("Rate");
        assertEquals(Uri.parse("market://details?id=com.solnelor.sassahelper"), opened(activity));

        activity = start();
        // With activity checks on, starting an intent that nothing resolves throws; only the Play
        // web URL gets a resolver, so the expected result is that the web page opens instead of
        // the market URI.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.solnelor.sassahelper");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        choose("Rate");
        assertEquals(web, opened(activity));
    }

    @Test
    public void laterClosesThePromptAndLoadsAnAd() throws Exception {
        MainActivity activity = start();
        // Later must swap in a new ad object; the count of 2 is one "not ready" log from start
        // plus one from the load after Later.
        Object held = activity.mInterstitialAd;
        choose("Later");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(held, activity.mInterstitialAd);
        assertEquals(2, logged("The interstitial ad wasn't ready yet."));
    }

    @Test
    public void oneInterstitialIsShownAndNoneLoadsWhileAdsAreDisabled() throws Exception {
        MainActivity activity = start();
        // One start shows exactly one ad, shown then dismissed, and logs "not ready" once.
        assertEquals(1, logged("The ad was shown."));
        assertEquals(1, logged("The ad was dismissed."));
        assertEquals(1, logged("The interstitial ad wasn't ready yet."));
        assertNotNull(activity.mInterstitialAd);

        // A second load adds one "not ready" log but shows no further ad, leaving the shown count
        // at 1.
        activity.loadAD();
        idle();
        assertEquals(1, logged("The ad was shown."));
        assertEquals(2, logged("The interstitial ad wasn't ready yet."));

        ShadowLog.clear();
        ActivityController<MainActivity> controller = launcher();
        // The flag is set before setup so that onCreate already sees it; no load then happens and
        // the field stays null.
        controller.get().adsEnabled = false;
        controller.setup();
        assertEquals(0, logged("onAdLoaded"));
        assertNull(controller.get().mInterstitialAd);
    }
}
