/*
 * Hosts an MWebView that loads the URL passed through start's extras, with JavaScript and DOM
 * storage enabled. onCreate wires the title bar and back button. The chrome client copies each
 * page title into the title view, which is shown or left invisible according to the showTitle
 * extra. The back button and the system back both go through onBackPressed, which steps back
 * through the view's history before closing. onDestroy destroys the view before the activity goes.
 */
package com.obvolia.haikuotiankong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.MWebView;

/**
 * Shows a web page inside the app. With showTitle the title bar shows the page's title; back goes
 * back through the pages visited before leaving.
 */
public class WebActivity extends BaseActivity {
    public MWebView webView;

    /**
     * The url extra is required, because onCreate loads it with no fallback; a missing showTitle
     * reads as false.
     */
    public static void start(Context context, String url, boolean showTitle) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView tvTitle = findViewById(R.id.tvWebTitle);
        // INVISIBLE rather than GONE keeps the title's space in the bar.
        tvTitle.setVisibility(getIntent().getBooleanExtra("showTitle", false) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.tvWebBack).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate has assigned the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
