/*
 * Pairs a resource ID with its text content for one privilege entry.
 */
package cn.evmerix.feiyu.bean;

/**
 * 特权
 */
public class PrivilegeBean {
    public PrivilegeBean(int resID, String content) {
        this.resID = resID;
        this.content = content;
    }

    public int resID;

    public String content;
}
