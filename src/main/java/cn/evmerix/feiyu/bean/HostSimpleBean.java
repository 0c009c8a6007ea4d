/*
 * Public-field record of a host's id, names, avatar, and follow and block flags.
 */
package cn.evmerix.feiyu.bean;

public class HostSimpleBean {
    public int id;
    public String nickName;
    public String avartarFull;
    public String realName;
    public boolean followStatus;
    public boolean blockStatus;
}
