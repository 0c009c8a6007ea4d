/* Stand-in for the NetEase AVChat SDK: the callee's answer (agree, reject, busy). */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    public AVChatCalleeAckEvent(long chatId, AVChatEventType event) {
        super(chatId, event);
    }
}
