/*
 * Public-field record of one like: who made it, on which feed, its mode, and when.
 */
package cn.evmerix.data.data.bean.community;

/**
 * @描述: 喜欢Bean
 */

public class IsFavorBean {

    public int id;
    public int userId;
    public int feedId;
    public int mode;
    public long createTime;
}
