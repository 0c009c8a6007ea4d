/*
 * Plain holder for one gallery entry: an id, full cover image and video paths, a list of media
 * items and a creation time. Each has a getter and setter that store the value without checks.
 */
package cn.evmerix.feiyu.bean;

import cn.evmerix.data.data.bean.community.MediasBean;

import java.util.ArrayList;

public class GalleryBean {
    private int id;
    private String coverImageFull;
    private String videoFull;
    private ArrayList<MediasBean> images;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverImageFull() {
        return coverImageFull;
    }

    public void setCoverImageFull(String coverImageFull) {
        this.coverImageFull = coverImageFull;
    }

    public String getVideoFull() {
        return videoFull;
    }

    public void setVideoFull(String videoFull) {
        this.videoFull = videoFull;
    }

    /**
     * Returns the stored list itself, which is null until setImages gives it a value.
     */
    public ArrayList<MediasBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<MediasBean> images) {
        this.images = images;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
