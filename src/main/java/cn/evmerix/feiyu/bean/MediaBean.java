/*
 * Pairs a media url path with its preview path; both are set by the constructor.
 */
package cn.evmerix.feiyu.bean;

public class MediaBean {
    public MediaBean(String urlPath, String previewPath) {
        this.urlPath = urlPath;
        this.previewPath = previewPath;
    }

    public String urlPath;
    public String previewPath;
}
