/* Stand-in for the NetEase IM (NIM) SDK: the user info fields an account can update. */
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR,
    SIGNATURE
}
