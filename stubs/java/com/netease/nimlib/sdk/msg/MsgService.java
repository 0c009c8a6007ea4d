/* Stand-in for the NetEase IM (NIM) SDK: messages, sessions and unread counts of the logged-in account. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /**
     * Sends the message to its session account, who receives it unread. A message already marked In
     * is only saved, as received, in the sender's own session (a local message).
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Messages of the type in the anchor's session older than the anchor, newest first (anchor time 0: from the newest). */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    /** The session's messages, oldest first, skipping the newest {@code offset} ones and keeping at most limit. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void deleteRecentContact(RecentContact recent);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}
