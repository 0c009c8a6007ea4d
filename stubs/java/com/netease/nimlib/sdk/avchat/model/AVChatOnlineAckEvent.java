/* Stand-in for the NetEase AVChat SDK: another client of the same account answered the call. */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    private final int clientType;

    public AVChatOnlineAckEvent(long chatId, AVChatEventType event, int clientType) {
        super(chatId, event);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
