/*
 * Describes one photo to print in CreateGalleryBean's photos list: its material, photo, frame,
 * specification and how many copies. It is a plain mutable holder with no checks.
 */
package cn.evmerix.data.data.bean.gallery;

public class GalleryBean {

    private String material;

    private String photo;

    private String photoFrame;

    /**
     * Reads 0 until set, since it is a primitive int with no default.
     */
    private int quantity;

    private String specification;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoFrame() {
        return photoFrame;
    }

    public void setPhotoFrame(String photoFrame) {
        this.photoFrame = photoFrame;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

}
