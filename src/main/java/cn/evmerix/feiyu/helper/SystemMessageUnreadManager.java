/*
 * Holds two unread counters, for system messages and for community items, in one eagerly created
 * instance reached through getInstance and shared by the whole process.
 */
package cn.evmerix.feiyu.helper;

/**
 * 系统消息未读事件管理者
 */

public class SystemMessageUnreadManager {
    private static SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    /**
     * Both counts start at zero and are simply overwritten by the setters; nothing here increments
     * them or bounds their range.
     */
    private int sysMsgUnreadCount = 0;
    private int communityUnreadCount = 0;

    public int getCommunityUnreadCount() {
        return communityUnreadCount;
    }

    public int getSysMsgUnreadCount() {
        return sysMsgUnreadCount;
    }

    public synchronized void setSysMsgUnreadCount(int sysMsgUnreadCount) {
        this.sysMsgUnreadCount = sysMsgUnreadCount;
    }

    public synchronized void setCommunityUnreadCount(int communityUnreadCount) {
        this.communityUnreadCount = communityUnreadCount;
    }
}
