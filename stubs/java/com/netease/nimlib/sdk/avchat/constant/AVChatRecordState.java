/* Stand-in for the NetEase AVChat SDK: how a call ended, as kept in its record message. */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success,
    Missed,
    Rejected
}
