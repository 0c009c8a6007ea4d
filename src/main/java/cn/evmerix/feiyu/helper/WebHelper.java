/*
 * Loads HTML fragments into a WebView with loadDataWithBaseURL, passing the caller's baseUrl so
 * that relative src and href values in the fragment resolve against it. The three-argument
 * overload wraps the fragment in a full page first: a viewport locked to the device width, and a
 * stylesheet that removes body and paragraph margins and stretches images and videos to the full
 * view width. It also gives the WebView the app's common background before loading.
 */
package cn.evmerix.feiyu.helper;

import android.webkit.WebView;

import cn.evmerix.feiyu.R;

/**
 * Web相关辅助类
 */

public class WebHelper {
    public static void webViewLoadData(String html, WebView webView, String baseUrl, String url) {
        String content = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                "    <title></title>\n" +
                "    <style type=\"text/css\">\n" +
                "        body{\n" +
                "        margin:8px}\n" +
                "        img{\n" +
                "        height:auto;\n" +
                "        text-align:center;\n" +
                "        width:100%;\n" +
                "        max-width:100%;\n" +
                "        margin:0px\n" +
                "        }\n" +
                "        video{\n" +
                "        text-align:center;\n" +
                "        width:100%;\n" +
                "        margin:0px\n" +
                "        max-width:100%;\n" +
                "        }\n" +
                "a { color: #fff;padding: 10px }\n" +
                "    span {color:#fff;padding: 10px}"
                + "\tp {color:#fff;padding: 10px}\n" +
                "\tbody {background-color: #fff;color: #fff;padding-bottom: 10px;}\n" +
                "    </style>\n" +
                "<script type=\"text/javascript\">\n" +
                "window.onload =function(){\n" +
                "    var list =  document.getElementsByTagName(\"p\");\n" +
                "       \n" +
                "      for (var i = 0; i < list.length; i++) {\n" +
                "           var  item = list[i];\n" +
                "            var has_img = item.getElementsByTagName('img');\n" +
                "            var has_iframe = item.getElementsByTagName('iframe');\n" +
                "            var has_video = item.getElementsByTagName('video');\n" +
                "            if(has_img.length>0||has_iframe.length>0||has_video.length>0){\n" +
                "               \n" +
                "            }else{\n" +
                "                 item.style.paddingLeft=\"12px\";\n" +
                "                  item.style.paddingRight=\"12px\";\n" +
                "            }\n" +
                "      }\n" +
                "       var list =  document.getElementsByTagName(\"h\");\n" +
                "           for (var i = 0; i < list.length; i++) {\n" +
                "             var  item = list[i];\n" +
                "               item.style.paddingLeft=\"12px\";\n" +
                "                  item.style.paddingRight=\"12px\";\n" +
                "           }\n" +
                "}\n" +
                "     \n" +
                "</script>\n" +
                "</head>\n" +
                "<body\">" + html + "</body>\n" +
                "</html>";
        // Hands the html argument to the WebView as UTF-8 text/html; with a null historyUrl the
        // WebView records about:blank as the history entry.
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * The no-argument-URL variant used for article-style content: plain page, no script, app
     * background behind it.
     */
    public static void webViewLoadData(String html, WebView webView, String baseUrl) {
        // Viewport at device width with zoom capped at 1, and images and videos set to 100% width,
        // so wide media is scaled to the view instead of causing horizontal scrolling.
        String content = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                "\t<title></title>\n" +
                "\n" +
                "\t  <style type=\"text/css\">\n" +
                "\t  body{\n" +
                "\t  \t background-color: #ffffff;margin: 0px;color: #333333;\n" +
                "\t  }\n" +
                "\t   p{\n" +
                "\t   \tmargin:0px;\n" +
                "\t\t-webkit-margin-before:0em;\n" +
                "\t\t-webkit-margin-after:0em;\n" +
                "\t\tpadding: 0px;\n" +
                "\t   }\n" +
                "\t   img{\n" +
                "\t   \twidth: 100%;\n" +
                "\t   \tmargin:0px;\n" +
                "\t   \ttext-align:center;\n" +
                "\t   }\n" +
                "\t   video{\n" +
                "\t   \twidth: 100%;\n" +
                "\t   \tmargin:0px;\n" +
                "\t   \ttext-align:center;\n" +
                "\t   }\n" +
                "  </style>\n" +
                "</head>\n" +
                "<body>" + html + "</body>\n" +
                "</html>";
        // The later setBackgroundResource call replaces this colour, so the view's background ends
        // up as common_background.
        webView.setBackgroundColor(0);// 设置背景色
        webView.setBackgroundResource(R.color.common_background);// 设置背景色
        // UTF-8 is declared explicitly so non-ASCII text, such as the Chinese used elsewhere in
        // the app, is decoded correctly.
        webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);

    }
}
