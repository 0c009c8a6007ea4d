/*
 * Write-only request body that publishes a post; it has setters only and no getters. Each medias
 * item is a MediasBean carrying uri and type, and any field left unset stays null.
 */
package cn.evmerix.data.data.bean.community;

import java.util.List;

/**
 * Request body that publishes a post.
 */
public class PostCommunityBean {
    private String content;
    private List<MediasBean> medias;
    private String coverImage;
    private String video;
    private String bizGroup;

    public void setContent(String content) {
        this.content = content;
    }

    public void setMedias(List<MediasBean> medias) {
        this.medias = medias;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }
}
