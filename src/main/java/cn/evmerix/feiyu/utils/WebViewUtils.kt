/*
 * Sets up a WebView, loads either a URL or an HTML string into it, and tears it down. open and
 * openWithoutBody both apply initWebView first, then load url when content is null or empty and
 * otherwise load HTML with url as its base. openWithoutBody also wraps the content in a styled
 * page, and destroyWebView undoes the setup once the view is no longer needed.
 */
package cn.evmerix.feiyu.utils

import android.os.Build
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import cn.evmerix.data.http.ApiConfig

class WebViewUtils {

    companion object {
        /**
         * 初始化WebView
         *
         * @param url url就是加载页面的域名部分，比如你传http://www.baidu.com，那么页面中的localStorage和indexDB
         * @param content 如果是拼接在网页下面，那么可以这样拼
         */
        fun open(webView: WebView, url: String, content: String? = "") {
            initWebView(webView)

            // TextUtils.isEmpty is true for null as well as "", so the default content sends the
            // call to loadUrl.
            if (TextUtils.isEmpty(content)) {
                webView.loadUrl(url)
            } else {
                // url becomes the base for the page's relative links and storage origin, and the
                // API base URL is passed as the history URL.
                webView.loadDataWithBaseURL(url, content, "text/html", "utf-8", ApiConfig.getBaseApiUrl())
            }
        }

        /**
         * 初始化WebView
         * 设置了padding为12px，文字左右边距均为12px
         *
         * @param url url就是加载页面的域名部分，比如你传http://www.baidu.com，那么页面中的localStorage和indexDB
         * @param content 如果是拼接在网页下面，那么可以这样拼
         */
        fun openWithoutBody(webView: WebView, url: String = "", content: String? = "") {
            initWebView(webView)

            // For example, content "<p>hi</p>" becomes the body of this page, which adds 12px
            // padding and stretches images, videos and tables to the screen width.
            val myContent = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                    "    <title></title>\n" +
                    "    <style type=\"text/css\">\n" +
                    "        body{\n" +
                    "        margin:0px; " +
                    "    padding:12px;" +
                    "}\n" +
                    "        img{\n" +
                    "        height:auto;\n" +
                    "        text-align:center;\n" +
                    "        width:100%;\n" +
                    "        margin:10px 0px 10px 0px\n" +
                    "        }\n" +
                    "        video{\n" +
                    "        text-align:center;\n" +
                    "        width:100%;\n" +
                    "        margin:0px\n" +
                    "        max-width:100%;\n" +
                    "        }\n" +
                    "\n" +
                    " table{\n" +
                    "            width: 100% !important;\n" +
                    "        }" +
                    "    </style>\n" +
                    "</head>\n" +
                    "<body>$content</body style='width:100%'>\n" +
                    "</html>"

            // The plain url is loaded here, not myContent, so the wrapper only applies when HTML
            // content is given.
            if (TextUtils.isEmpty(content)) {
                webView.loadUrl(url)
            } else {
                webView.loadDataWithBaseURL(url, myContent, "text/html", "utf-8", ApiConfig.getBaseApiUrl())
            }
        }

        fun initWebView(webView: WebView) {
            val webSettings = webView.settings
            //支持js
            webSettings.javaScriptEnabled = true
            //设置显示内容适应屏幕
            webSettings.useWideViewPort = true
            // Together with useWideViewPort this zooms the page out to fit the screen width.
            webSettings.loadWithOverviewMode = true
            webSettings.setAllowFileAccessFromFileURLs(false)
            // Pages loaded from file URLs may not read other files or other origins.
            webSettings.setAllowUniversalAccessFromFileURLs(false)
            // 自动加载图片
            webSettings.loadsImagesAutomatically = true
            // 不阻塞图片加载
            webSettings.blockNetworkImage = false
            // 不阻塞网络进程
            webSettings.blockNetworkLoads = false
            webSettings.databaseEnabled = true
            // DOM storage and the database API are on so pages can keep data locally under the
            // base URL's origin.
            webSettings.domStorageEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This setting exists only from Lollipop; it blocks HTTP resources inside HTTPS
                // pages.
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            //支持自动加载图片
            webSettings.loadsImagesAutomatically = true
        }

        fun destroyWebView(webView: WebView?) {
            if (webView != null) {
                // Clearing the clients first stops callbacks into app code while the page is
                // replaced.
                webView.webViewClient = null
                webView.webChromeClient = null
                // Loading an empty page replaces the current content before the history is
                // cleared.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()

                (webView.parent as ViewGroup).removeView(webView)
                // destroy comes last, after the view has been removed from its parent.
                webView.destroy()
            }
        }
    }
}
