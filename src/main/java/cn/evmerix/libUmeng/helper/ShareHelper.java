package cn.evmerix.libUmeng.helper;

import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page (title, text and link) to WeChat through Umeng; the listener hears how it
 * went. The page's thumbnail (an image address or a drawable) is not carried by the text share.
 */
public class ShareHelper {

    public static void openHelper(Context context, String title, String text, String imageUrl, String webUrl,
                                  UMShareListener listener) {
        share(context, title, text, webUrl, listener);
    }

    public static void openHelper(Context context, String title, String text, int imageRes, String webUrl,
                                  UMShareListener listener) {
        share(context, title, text, webUrl, listener);
    }

    private static void share(Context context, String title, String text, String webUrl, UMShareListener listener) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(listener).share();
    }
}
