/*
 * Singleton that keeps the latest unread count of three kinds and notifies registered callbacks
 * after each change. Each update method overwrites its kind's count, then hands the changed item
 * to every callback; getTotalUnreadNum sums the three.
 */
package cn.evmerix.feiyu.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数管理：会话、通讯录（云信系统通知）、系统消息；数量变化时通知注册的回调
 */
public class ReminderManager {
    public static final int SESSION = 0;
    public static final int CONTACT = 1;
    public static final int SYSTEM_MESSAGE = 2;

    private static final ReminderManager INSTANCE = new ReminderManager();

    /**
     * Each item sits at the index equal to its id, which update relies on when it looks items up
     * by id.
     */
    private final ReminderItem[] items = {new ReminderItem(SESSION), new ReminderItem(CONTACT), new ReminderItem(SYSTEM_MESSAGE)};
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicate registrations are ignored.
     */
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        callbacks.remove(cb);
    }

    public void updateSessionUnreadNum(int unreadNum) {
        update(SESSION, unreadNum);
    }

    public void updateContactUnreadNum(int unreadNum) {
        update(CONTACT, unreadNum);
    }

    public void updateSystemMessageUnreadNum(int unreadNum) {
        update(SYSTEM_MESSAGE, unreadNum);
    }

    /**
     * 各类未读数之和
     */
    public int getTotalUnreadNum() {
        // Example: session 3, contact 1 and system 0 give 4.
        int total = 0;
        for (ReminderItem item : items) {
            total += item.getUnread();
        }
        return total;
    }

    private void update(int id, int unreadNum) {
        ReminderItem item = items[id];
        item.setUnread(unreadNum);
        // A copy is iterated so a callback may unregister itself during notification.
        for (UnreadNumChangedCallback cb : new ArrayList<>(callbacks)) {
            cb.onUnreadNumChanged(item);
        }
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
