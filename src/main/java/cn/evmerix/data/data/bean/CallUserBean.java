package cn.evmerix.data.data.bean;

/**
 * The two sides of the current call, kept until the call ends.
 */
public class CallUserBean {
    public int userId;
    public int hostId;
}
