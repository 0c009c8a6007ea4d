/*
 * Groups photo album entries and reports as its time the first entry's create time, or 0 when the
 * list is null or empty.
 */
package cn.evmerix.feiyu.bean;

import cn.evmerix.data.data.bean.community.PhotoAlbumBean;

import java.util.ArrayList;

public class AlbumBean {
    private ArrayList<PhotoAlbumBean> photoAlbumBeans;

    public long getTime() {
        if (photoAlbumBeans != null && photoAlbumBeans.size() > 0)
            return photoAlbumBeans.get(0).getCreateTime();
        return 0;
    }

    /**
     * Lazily creates an empty list, so callers can add to the result without a null check.
     */
    public ArrayList<PhotoAlbumBean> getPhotoAlbumBeans() {
        if (photoAlbumBeans == null)
            photoAlbumBeans = new ArrayList<>();
        return photoAlbumBeans;
    }

    public void setPhotoAlbumBeans(ArrayList<PhotoAlbumBean> photoAlbumBeans) {
        this.photoAlbumBeans = photoAlbumBeans;
    }
}
