/*
 * Shows the privacy policy page from a string resource in a WebView and keeps every link inside
 * it. A progress bar is visible while a page loads.
 */
package com.velbezo.saibabaqawwali;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicyActivity extends Activity {

    ProgressBar progressBar;
    boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        progressBar = findViewById(R.id.progressBar);
        WebView wv = findViewById(R.id.webView1);
        wv.setWebViewClient(new CustomWebViewClient());
        wv.loadUrl(getString(R.string.privacy_url));
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each clicked link in this WebView, and returning true stops the system from
            // handling it elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // isShow prevents repeated show calls when several page starts come before a finish,
            // for example during redirects.
            if (!isShow)
                progressBar.setVisibility(View.VISIBLE);
            isShow = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The bar is not touched once the activity is finishing, but the flag is still reset.
            if (!isFinishing())
                progressBar.setVisibility(View.GONE);

            isShow = false;
        }
    }
}
