package cn.evmerix.data.data.bean.community;

/**
 * One photo of the cloud album, with the print choices made for it.
 */
public class PhotoAlbumBean {
    private Integer id;
    private String preview;
    private String previewFull;
    private String urlFull;
    private long createTime;
    // The print choices start as the print screen shows them: one copy of 5寸 at its price,
    // 普通 quality and frame.
    private int payPrice = 10;
    private int photoNumber = 1;
    private String specSize = "5寸";
    private String specQuality = "普通";
    private String specFrame = "普通";
    private boolean isCheck;

    public Integer getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getPreviewFull() {
        return previewFull;
    }

    public String getUrlFull() {
        return urlFull;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(int photoNumber) {
        this.photoNumber = photoNumber;
    }

    public String getSpecSize() {
        return specSize;
    }

    public void setSpecSize(String specSize) {
        this.specSize = specSize;
    }

    public String getSpecQuality() {
        return specQuality;
    }

    public void setSpecQuality(String specQuality) {
        this.specQuality = specQuality;
    }

    public String getSpecFrame() {
        return specFrame;
    }

    public void setSpecFrame(String specFrame) {
        this.specFrame = specFrame;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
