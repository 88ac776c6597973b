/*
 * Shows a menu of buttons, each opening one page of the grant website inside an in-app WebView
 * overlay, and runs an interstitial ad and a rating prompt around that. onCreate binds the views,
 * then starts an ad load and shows the rating dialog. Each page button shows the overlay, sets its
 * title, bumps navigations and calls loadWebsite. loadWebsite installs a WebViewClient whose
 * page-finished callback requests another ad and shows a snackbar. The close button and the back
 * key only hide the overlay. Ad state lives in mInterstitialAd, adsEnabled and adShown.
 */
package com.solnelor.sassahelper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends AppCompatActivity {
    /**
     * Overlay container holding the title, progress view and WebView. Each page button makes it
     * visible, and closeWebView or the back key hides it again.
     */
    LinearLayout webUi;
    TextView tittleText;
    LinearLayout progressBar;
    WebView websiteWindow;
    /**
     * Address last passed to loadWebsite. The WebViewClient callbacks take their own url
     * parameter, which hides this field inside them.
     */
    String url;
    /**
     * Most recently loaded interstitial. It is cleared once the ad is shown or when a load fails.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Starts at 0 and goes up by one on each press of any of the five page buttons.
     */
    int navigations = 0;
    int waitForSeconds = 60000;
    /**
     * Checked at the top of loadAD. If it is false, every loadAD call does nothing, whichever
     * caller triggered it.
     */
    Boolean adsEnabled = true;
    /**
     * Starts false and is set to true just before the first interstitial is shown.
     */
    Boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webUi = findViewById(R.id.webUi);
        tittleText = findViewById(R.id.txtTittle);
        progressBar = findViewById(R.id.progressBar);
        websiteWindow = findViewById(R.id.websiteView);

        // start ad display
        loadAD();
        RateUs();

    }




    /**
     * Each of the five page handlers follows the same order. The overlay and progress view are
     * shown before loadWebsite, so the spinner is already visible while the request starts. The
     * View parameter matches the signature of a click handler.
     */
    public void reapply(View v){

        webUi.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tittleText.setText("Re-apply 2023-2024");
        // load website view
        navigations ++;
        loadWebsite("https://srd.sassa.gov.za/sc19/reconfirmation/auth");
    }

    public void checkStatus(View v){

        webUi.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tittleText.setText("Status Check");
        // load website view
        navigations ++;
        loadWebsite("https://srd.sassa.gov.za/sc19/status/");
    }
    public void apply(View v){

        webUi.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tittleText.setText("Apply");
        // load website view
        navigations ++;
        loadWebsite("https://srd.sassa.gov.za/sc19b/auth/");
    }

    public void appeal(View v){
        webUi.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tittleText.setText("Appeal");

        // load website view
        navigations ++;
        loadWebsite("https://srd.sassa.gov.za/appeals/appeal/");

    }

    public void bankInfo(View v){
        webUi.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tittleText.setText("Bank Info");
        // load website view
        navigations ++;
        loadWebsite("https://srd.sassa.gov.za/");
    }

    /**
     * Only hides the overlay. The WebView keeps its current page until the next page button loads
     * a new address over it.
     */
    public void closeWebView(View v){
        webUi.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the settings again and replaces the WebViewClient on every call, so only the newest
     * client receives callbacks.
     */
    void loadWebsite(String website) {
        url = website;
        WebSettings settings = websiteWindow.getSettings();

        // JavaScript and DOM storage are turned on so the site's scripts and stored page state can
        // run in the view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode plus a wide viewport scale the page to fit the screen width. Built-in zoom
        // with display controls turned off allows pinch zoom without on-screen zoom buttons.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");

        websiteWindow.loadUrl(url);

        websiteWindow.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress overlay shows while a page loads and is hidden when it finishes.
                progressBar.setVisibility(View.VISIBLE);
                // Makes the WebView visible again, since onReceivedError hides it after a
                // main-page failure and the next page start must undo that.
                websiteWindow.setVisibility(View.VISIBLE);

            }

            // Runs on each finished page load, including pages reached through links inside the
            // site. Each one starts a new ad load and shows the follow snackbar again.
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.INVISIBLE);
                loadAD();
                Snackbar.make(view, "Don't forget to follow the developer on IG '@ExampleDev'", Snackbar.LENGTH_LONG)
                        .setAction("Follow", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The snackbar action opens the profile link in whichever app
                                // handles ACTION_VIEW for that address.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://instagram.com/exampledev"));
                                startActivity(browserIntent);
                        }
                }).show();

            }

            // This overload takes a WebResourceRequest, and the platform only calls it on API 23
            // and above. Only a failed main page hides the WebView, not a failed image or script.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
              // Errors for images, scripts and other subresources return here, leaving the page
              // and the progress view as they are.
              if (!request.isForMainFrame()) return;
              websiteWindow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(view, "This App is #DATAFREE but you must turn on data connectivity for it to work"
                                , Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }

        });
    }


    /**
     * Does the same as the snackbar action in onPageFinished, for a button in the layout.
     */
    public void followMe(View v){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://instagram.com/exampledev"));
        startActivity(browserIntent);

    }

    /**
     * Called from onCreate, from each finished page, from the dialog's "Later" choice and from the
     * ad's dismiss and show-failure callbacks. MobileAds.initialize runs on every call with an
     * empty listener, and the load request goes out straight after it.
     */
    void loadAD() {

        if(adsEnabled){
        // check for ad display
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The new ad replaces any earlier one even when adShown is already true.
                        mInterstitialAd = interstitialAd;

                        // adShown is set here and never cleared, so at most one interstitial is
                        // shown per activity instance. Later loads still replace mInterstitialAd
                        // but only reach the "wasn't ready" branch.
                        if ( (mInterstitialAd != null) && (adShown == false) ) {
                            adShown = true;
                            mInterstitialAd.show(MainActivity.this);
                            mInterstitialAd.setFullScreenContentCallback( new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                loadAD();
                                Log.d("TAG", "The ad was dismissed.");
                            }
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                loadAD();
                                Log.d("TAG", "The ad failed to show.");
                            }
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }

                        });
                        } else {
                                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }


                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        // A failed load leaves no stored ad. Nothing retries here, so the next
                        // attempt waits for the next loadAD trigger.
                        mInterstitialAd = null;
                    }
                });

        }
    }

    /**
     * Built and shown on every onCreate. The item index maps onto the strings array, so 0 is
     * "Rate" and 1 is "Later".
     */
    public void RateUs(){

        String[] strings = new String[2];
        strings[0] = "Rate";
        strings[1] = "Later";
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Help us reach others by giving us a rating");
        alert.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0) {
                    final String appPackageName = getPackageName();
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" +appPackageName )));
                    }catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
                    }
                }
                // "Later" starts another ad load before closing the dialog. Tapping a list item
                // already dismisses an AlertDialog, so the explicit dismiss only repeats that.
                if(which==1) {
                    loadAD();
                    dialog.dismiss();
                }
            }

        }) ;
        AlertDialog dialog = alert.create();
        dialog.show();

    }

    /**
     * super is not called, so the back key never finishes the activity and never steps back
     * through WebView history. It only hides the overlay, even when the overlay is already hidden.
     */
    @Override
    public void onBackPressed() {
       webUi.setVisibility(View.INVISIBLE);
       progressBar.setVisibility(View.INVISIBLE);
    }




}
