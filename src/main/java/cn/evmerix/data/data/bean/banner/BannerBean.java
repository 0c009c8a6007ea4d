package cn.evmerix.data.data.bean.banner;

/**
 * One banner: its image and the page it links to.
 */
public class BannerBean {
    private String imageFull;
    private String link;

    public String getImageFull() {
        return imageFull;
    }

    public String getLink() {
        return link;
    }
}
