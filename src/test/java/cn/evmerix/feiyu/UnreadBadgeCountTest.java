package cn.evmerix.feiyu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.evmerix.feiyu.reminder.ReminderItem;
import cn.evmerix.feiyu.reminder.ReminderManager;

/**
 * The message tab badge shows ReminderManager's total of chat, contact and system-message unread counts.
 */
public class UnreadBadgeCountTest {

    @Test
    public void eachUpdateIsReportedAndTheBadgeShowsTheSum() {
        ReminderManager manager = ReminderManager.getInstance();
        final ReminderItem[] last = new ReminderItem[1];
        ReminderManager.UnreadNumChangedCallback cb = new ReminderManager.UnreadNumChangedCallback() {
            @Override
            public void onUnreadNumChanged(ReminderItem item) {
                last[0] = item;
            }
        };
        manager.registerUnreadNumChangedCallback(cb);
        try {
            manager.updateSessionUnreadNum(3);
            manager.updateContactUnreadNum(1);
            manager.updateSystemMessageUnreadNum(2);
            assertEquals(2, last[0].getUnread());
            assertEquals(6, manager.getTotalUnreadNum());
            manager.updateSessionUnreadNum(0);
            assertEquals(3, manager.getTotalUnreadNum());
        } finally {
            manager.unregisterUnreadNumChangedCallback(cb);
            manager.updateContactUnreadNum(0);
            manager.updateSystemMessageUnreadNum(0);
        }
    }
}
