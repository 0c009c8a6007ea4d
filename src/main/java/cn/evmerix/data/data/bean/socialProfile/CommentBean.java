package cn.evmerix.data.data.bean.socialProfile;

import java.util.List;

/**
 * An appraisal of a host: who gave it, the tags chosen and the feedback text.
 */
public class CommentBean {
    private SocialProfileBean userProfile;
    private List<TagsBean> tags;
    private String feedback;

    public SocialProfileBean getUserProfile() {
        return userProfile;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public String getFeedback() {
        return feedback;
    }
}
