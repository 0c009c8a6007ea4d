/*
 * Stand-in for the NetEase IM (NIM) SDK entry point. The real SDK talks to NetEase's servers through
 * native code; this one keeps every account in memory in this JVM (com.netease.nimlib.impl.NimServer).
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /**
     * Starts the client of this process, with an empty in-memory server (earlier accounts, observers
     * and calls are dropped). A non-null loginInfo logs in at once (auto login).
     */
    public static void init(Context context, LoginInfo loginInfo) {
        NimServer.get().startClient();
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(NimServer.get());
    }

    public static StatusCode getStatus() {
        return NimServer.get().getStatus();
    }
}
