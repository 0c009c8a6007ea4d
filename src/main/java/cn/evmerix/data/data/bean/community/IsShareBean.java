package cn.evmerix.data.data.bean.community;

/**
 * Share record of the current user on a post.
 */
public class IsShareBean {

}
