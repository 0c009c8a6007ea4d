package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that edits the account.
 */
public class UserInfoEditPostBean {

}
