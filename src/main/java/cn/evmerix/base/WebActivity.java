/*
 * Opens a URL in a WebView inside the shared head-bar frame. open() packs the URL into the intent,
 * and onCreate reads it back, enables JavaScript, keeps link navigation inside the view and copies
 * each page's title into the head bar. The back button and the back key both step back through the
 * page history before leaving, and onDestroy releases the WebView.
 */
package cn.evmerix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evmerix.base.base.BaseHeadActivity;

/**
 * Shows a web page, titled with the page's own title.
 */
public class WebActivity extends BaseHeadActivity {

    private static final String KEY_URL = "url";

    private WebView mWebView;

    /**
     * Does nothing without a url.
     */
    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        // A non-activity context, such as the application context, has no task of its own, so
        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_web);
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.base_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links load in this view instead of being handed to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getBaseHeadView().showTitle(title);
            }
        });
        // This is the extra that open() put; if the activity is started some other way without it,
        // getStringExtra returns null.
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * Goes back in the page history first, then leaves.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity that is destroyed before onCreate reached
        // findViewById.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
