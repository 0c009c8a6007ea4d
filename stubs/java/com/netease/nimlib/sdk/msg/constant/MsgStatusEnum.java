/* Stand-in for the NetEase IM (NIM) SDK: message state. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read,
    unread
}
