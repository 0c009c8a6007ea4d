package cn.evmerix.data.data.bean.video;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;

/**
 * A show video or photo of a host.
 */
public class VideoShowBean {
    public int id;
    public String photoFull;
    public String previewFull;
    public String urlFull;
    public Object isLike;
    public int likeCount;
    public SocialProfileBean userProfile;
}
