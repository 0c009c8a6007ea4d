package cn.evmerix.data.data.bean.community;

import java.util.List;

/**
 * The replies attached to a comment: the first ones and how many there are in all.
 */
public class AttachDiscussesBean {
    private List<CommentLevelBean> content;
    private int totalElements;

    public List<CommentLevelBean> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
