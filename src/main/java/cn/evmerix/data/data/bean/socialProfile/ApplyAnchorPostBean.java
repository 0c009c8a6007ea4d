package cn.evmerix.data.data.bean.socialProfile;

/**
 * Request body of a host application.
 */
public class ApplyAnchorPostBean {

}
