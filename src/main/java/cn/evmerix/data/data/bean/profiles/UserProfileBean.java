package cn.evmerix.data.data.bean.profiles;

/**
 * The profile of a user (user-profiles service).
 */
public class UserProfileBean {
    public int hostFeePerMinute;
}
