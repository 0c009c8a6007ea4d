/* Stand-in for the NetEase IM (NIM) SDK: system messages (friend requests) of the logged-in account. */
package com.netease.nimlib.sdk.msg;

public interface SystemMessageService {
    int querySystemMessageUnreadCountBlock();
}
