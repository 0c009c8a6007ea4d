/* Stand-in for the NetEase AVChat SDK: a control command from the peer (see AVChatControlCommand). */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatControlEvent {
    private final long chatId;
    private final byte controlCommand;
    private final String account;

    public AVChatControlEvent(long chatId, byte controlCommand, String account) {
        this.chatId = chatId;
        this.controlCommand = controlCommand;
        this.account = account;
    }

    public long getChatId() {
        return chatId;
    }

    public byte getControlCommand() {
        return controlCommand;
    }

    public String getAccount() {
        return account;
    }
}
