package cn.evmerix.data.data.bean.video.postBean;

/**
 * Request body that adds a show video: the uploaded video and its cover.
 */
public class CreateVideoBean {
    public String url;
    public String preview;
}
