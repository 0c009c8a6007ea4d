/* Part of the NetEase AVChat SDK stand-in: a call between two accounts, from the call until hang-up. */
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public final class NimCall {
    public final long id;
    public final String caller;
    public final String callee;
    public final AVChatType type;
    public boolean accepted;
    public long acceptTime;

    public NimCall(long id, String caller, String callee, AVChatType type) {
        this.id = id;
        this.caller = caller;
        this.callee = callee;
        this.type = type;
    }

    public boolean involves(String account) {
        return caller.equals(account) || callee.equals(account);
    }

    public String peerOf(String account) {
        return caller.equals(account) ? callee : caller;
    }
}
