package cn.evmerix.data.data.bean.community;

import cn.evmerix.data.data.bean.user.UserBean;

/**
 * The user a comment replies to; the same account data as UserBean.
 */
public class ToUserBean extends UserBean {
}
