/*
 * One unread count tagged with a fixed id; only code in this package, such as ReminderManager, may
 * change the count.
 */
package cn.evmerix.feiyu.reminder;

/**
 * 一类未读提醒及其数量
 */
public class ReminderItem {
    private final int id;
    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
