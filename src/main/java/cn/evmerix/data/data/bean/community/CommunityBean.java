/*
 * Read-only post of the feed: its text, cover, video paths, media list, author profile, creation
 * time and favour data. Only isCheck has a setter, so it is the one value the app can change after
 * the post is read.
 */
package cn.evmerix.data.data.bean.community;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import java.util.List;

/**
 * One post of the feed.
 */
public class CommunityBean {
    private int id;
    private String content;
    private String coverImageFull;
    private String video;
    private String videoFull;
    private List<MediasBean> medias;
    private SocialProfileBean user;
    private long createTime;
    private int favorCount;
    /**
     * This object field stays null when the data carries no isFavor object, so check it before
     * reading it.
     */
    private IsFavorBean isFavor;
    /**
     * Because the field is named isCheck, its accessors are isCheck and setCheck. A JSON reader
     * that matches field names needs the key "isCheck", not "check".
     */
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImageFull() {
        return coverImageFull;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoFull() {
        return videoFull;
    }

    public List<MediasBean> getMedias() {
        return medias;
    }

    public SocialProfileBean getUser() {
        return user;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public IsFavorBean getIsFavor() {
        return isFavor;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
