/*
 * Request body for one cloud-album photo: a preview, the full url and a type string. Each field
 * has a getter and setter and stays null until it is set.
 */
package cn.evmerix.data.data.bean.community;

/**
 * One photo to add to the cloud album.
 */
public class PostGalleryBean {
    private String preview;
    private String url;
    private String type;

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
