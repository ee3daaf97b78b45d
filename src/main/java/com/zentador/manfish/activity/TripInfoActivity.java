/*
 * Shows a single trip's detail page in a WebView. The URL arrives as an intent extra whose key is
 * the class-qualified name that ListFragment uses. When a page finishes loading, the view is made
 * visible and the window title is set to the page title. Resume and pause report page start and
 * end to the statistics SDK.
 */
package com.zentador.manfish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.zentador.manfish.R;

public class TripInfoActivity extends Activity {
    private WebView infoWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_info);
        Intent intent = getIntent();
        // The key must match the one ListFragment puts; if the extra is absent, url is null.
        String url = intent.getStringExtra("com.zentador.manfish.activity.TripInfoActivity.url");
        infoWebView = (WebView) findViewById(R.id.infoWebView);
        infoWebView.loadUrl(url);
        infoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish, including links followed inside the view, so the
                // title tracks the current page.
                infoWebView.setVisibility(View.VISIBLE);
                setTitle(infoWebView.getTitle());
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, "\ufffd\uedaf\ufffd\ufffd\ufffd\ufffd");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
