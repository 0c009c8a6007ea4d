/*
 * Carries a list of PostGalleryBean entries, which is stored and returned by reference, never
 * copied.
 */
package cn.evmerix.data.data.bean.community;

import java.util.ArrayList;

public class PostGroupGalleryBean {
    private ArrayList<PostGalleryBean> galleries;

    public ArrayList<PostGalleryBean> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<PostGalleryBean> galleries) {
        this.galleries = galleries;
    }
}
