/* Stand-in for the NetEase IM (NIM) SDK: an account's own user info. */
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
    String getSignature();
}
