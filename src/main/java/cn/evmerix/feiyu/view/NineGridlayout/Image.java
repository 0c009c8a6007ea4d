/*
 * Immutable holder for one grid image's URL, set once at construction.
 */
package cn.evmerix.feiyu.view.NineGridlayout;

/**
 * 九宫格图片数据
 */
public class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
