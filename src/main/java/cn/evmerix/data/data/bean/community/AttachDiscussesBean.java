package cn.evmerix.data.data.bean.community;

/**
 * The replies attached to a comment.
 */
public class AttachDiscussesBean {

}
