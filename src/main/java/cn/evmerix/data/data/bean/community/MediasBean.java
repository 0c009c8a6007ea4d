/*
 * One media item of a post. uri and type have setters for building a post, while uriFull has none
 * and arrives only with read data.
 */
package cn.evmerix.data.data.bean.community;

/**
 * One picture or video of a post.
 */
public class MediasBean {
    private String uri;
    private String uriFull;
    private int type;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUriFull() {
        return uriFull;
    }

    public void setType(int type) {
        this.type = type;
    }
}
