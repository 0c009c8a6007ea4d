/*
 * Stand-in for Tencent TBS's WebViewClient (com.tencent.smtt.sdk): decides whether the app takes
 * over a link the page opens (true) or the WebView loads it (false, the default).
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
