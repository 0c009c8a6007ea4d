package cn.evmerix.data.data.bean.community;

/**
 * Collect record of the current user on a post; present means collected.
 */
public class IsCollectBean {

}
