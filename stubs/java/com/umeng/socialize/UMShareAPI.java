/*
 * Stand-in for Umeng's UMShareAPI (com.umeng.socialize), sign-in through WeChat. Signing in needs
 * the WeChat SDK and client, which this build has not got: no platform is ever authorised, a
 * request for the user's profile reports an error, and removing an authorisation completes with
 * nothing to remove.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isAuthorize(Context context, SHARE_MEDIA platform) {
        return false;
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException(platform.getTitle() + "登录不可用"));
    }

    /** No sign-in is ever handed to another app, so no result comes back to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
