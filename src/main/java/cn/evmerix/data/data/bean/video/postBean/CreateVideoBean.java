package cn.evmerix.data.data.bean.video.postBean;

/**
 * Request body that adds a show video.
 */
public class CreateVideoBean {

}
