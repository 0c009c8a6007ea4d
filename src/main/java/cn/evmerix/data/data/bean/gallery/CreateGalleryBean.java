/*
 * Holds the body of a print order that CommunityRepository.createPhotoAlbumOrder posts to the
 * print-orders endpoint: a delivery address id, a pay amount and the photos to print.
 */
package cn.evmerix.data.data.bean.gallery;

import java.util.ArrayList;

public class CreateGalleryBean {

    private int expressAddressId;

    private int payAmount;

    /**
     * The setter keeps the caller's list itself, so later edits to that list show up here.
     */
    private ArrayList<GalleryBean> photos;

    public int getExpressAddressId() {
        return expressAddressId;
    }

    public void setExpressAddressId(int expressAddressId) {
        this.expressAddressId = expressAddressId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public ArrayList<GalleryBean> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<GalleryBean> photos) {
        this.photos = photos;
    }
}
