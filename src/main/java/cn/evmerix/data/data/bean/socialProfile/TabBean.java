package cn.evmerix.data.data.bean.socialProfile;

/**
 * Result of a tag request.
 */
public class TabBean {

}
