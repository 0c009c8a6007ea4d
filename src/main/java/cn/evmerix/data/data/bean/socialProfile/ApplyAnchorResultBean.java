package cn.evmerix.data.data.bean.socialProfile;

/**
 * Result of a host application.
 */
public class ApplyAnchorResultBean {

}
