/* Stand-in for the NetEase IM (NIM) SDK: what any user info shows (account, name, avatar). */
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
