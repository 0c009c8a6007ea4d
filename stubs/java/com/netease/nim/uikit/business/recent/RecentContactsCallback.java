/* Stand-in for the NIM UIKit: what the recent-contact list asks of and reports to its host (fork: long click with position). */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    void onLongItemClick(RecentContact recent, int position);

    /** The line shown for a message with an attachment; null keeps the list's own. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    String getDigestOfTipMsg(RecentContact recent);
}
