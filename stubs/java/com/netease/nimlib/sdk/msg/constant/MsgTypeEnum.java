/* Stand-in for the NetEase IM (NIM) SDK: message kinds (undef marks an empty anchor message). */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    video,
    avchat,
    location,
    custom
}
