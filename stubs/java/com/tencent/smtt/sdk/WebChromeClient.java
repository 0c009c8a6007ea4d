/*
 * Stand-in for Tencent TBS's WebChromeClient (com.tencent.smtt.sdk): told how far a page has
 * loaded (0-100).
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
