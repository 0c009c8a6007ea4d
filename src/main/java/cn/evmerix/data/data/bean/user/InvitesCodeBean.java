package cn.evmerix.data.data.bean.user;

/**
 * Result of binding an invite code.
 */
public class InvitesCodeBean {

}
