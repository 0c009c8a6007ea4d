package cn.evmerix.data.data.bean.host;

/**
 * The user an invite code belongs to.
 */
public class DistUserInfoBean {

}
