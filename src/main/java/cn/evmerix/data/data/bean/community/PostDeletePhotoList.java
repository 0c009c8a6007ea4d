/*
 * Carries a list of integer gallery ids, which is stored and returned by reference, never copied.
 */
package cn.evmerix.data.data.bean.community;

import java.util.ArrayList;

public class PostDeletePhotoList {
    private ArrayList<Integer> galleryIds;

    public ArrayList<Integer> getGalleryIds() {
        return galleryIds;
    }

    public void setGalleryIds(ArrayList<Integer> galleryIds) {
        this.galleryIds = galleryIds;
    }
}
