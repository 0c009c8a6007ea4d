package cn.evmerix.data.data.bean.socialProfile;

/**
 * Request body of a real-name identification.
 */
public class PostRealNameIdentification {

}
