/*
 * Stand-in for the NIM UIKit (a customized fork of NetEase's UIKit source module): keeps the UIKit's
 * settings and listeners and opens the one-to-one chat screen.
 */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.contact.OnP2pChatListener;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUIKitImpl {
    private static Context context;
    private static IUserInfoProvider userInfoProvider = new IUserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }
    };
    private static ContactEventListener contactEventListener;
    private static SessionEventListener sessionListener;
    private static LocationProvider locationProvider;
    private static OnP2pChatListener onP2pChatListener;

    public static void init(Context context) {
        NimUIKitImpl.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /** Opens the chat with the account; the voice and video call actions are offered. */
    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, (IMMessage) null);
    }

    /** As above, scrolled to the anchor message when it is in the session. */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        P2PMessageActivity.start(context, account, anchor, true, 0);
    }

    /** Opens the chat with the account; the call actions and the fee are shown only when it is a host. */
    public static void startP2PSession(Context context, String account, boolean isHost, int hostFeePerMinute) {
        P2PMessageActivity.start(context, account, null, isHost, hostFeePerMinute);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setP2pChatListener(OnP2pChatListener listener) {
        onP2pChatListener = listener;
    }

    public static OnP2pChatListener getOnP2pChatListener() {
        return onP2pChatListener;
    }
}
