package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that binds an invite code.
 */
public class BindInvitesCodePostBean {

}
