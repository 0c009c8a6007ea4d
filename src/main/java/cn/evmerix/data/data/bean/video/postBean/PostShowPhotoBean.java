package cn.evmerix.data.data.bean.video.postBean;

/**
 * Request body that adds show photos.
 */
public class PostShowPhotoBean {

}
