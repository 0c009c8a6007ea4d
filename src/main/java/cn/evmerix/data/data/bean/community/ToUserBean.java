package cn.evmerix.data.data.bean.community;

/**
 * The user a comment replies to.
 */
public class ToUserBean {

}
