/* Stand-in for the NetEase IM (NIM) SDK: how a friend is added (at once, or on request). */
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD,
    VERIFY_REQUEST
}
