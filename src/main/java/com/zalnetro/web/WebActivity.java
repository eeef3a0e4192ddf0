/*
 * Loads the URL passed in the intent into a WebView, keeps link navigation inside it, and copies
 * each reported page title into the screen title.
 */
package com.zalnetro.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;

/**
 * Shows the page of the String extra "url" under the app's title bar; the title is the page's.
 */
public class WebActivity extends BaseActivity {

    /**
     * The only place the "url" extra is set, and onCreate reads the same key.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        initClicks();
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client is used only for titles; its other callbacks keep their default
        // behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the screen's, so the title follows the
                // links the user opens.
                setTitle(title);
            }
        });
        // The extra is loaded once here; links followed later stay in this WebView.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
