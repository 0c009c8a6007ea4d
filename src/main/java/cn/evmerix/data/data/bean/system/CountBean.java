package cn.evmerix.data.data.bean.system;

/**
 * A count of messages.
 */
public class CountBean {
    private int count;

    public int getCount() {
        return count;
    }
}
