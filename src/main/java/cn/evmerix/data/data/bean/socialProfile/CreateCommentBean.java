/*
 * Write-only body of a host appraisal: a score, the ids of the chosen tags and the feedback text.
 * score is a primitive, so if it is never set it is sent as 0.
 */
package cn.evmerix.data.data.bean.socialProfile;

import java.util.List;

/**
 * Request body of an appraisal of a host.
 */
public class CreateCommentBean {
    private int score;
    private List<Integer> tagIds;
    private String feedback;

    public void setScore(int score) {
        this.score = score;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
