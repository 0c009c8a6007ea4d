/*
 * Write-only body of a reply to a comment: the text, the replying user, the comment replied to and
 * that comment's author.
 */
package cn.evmerix.data.data.bean.community;

/**
 * Request body of a reply to a comment.
 */
public class PostReplyCommentBean {
    private String content;
    /**
     * The ids are primitives, so an id that is never set is sent as 0 rather than left out.
     */
    private int userId;
    private int repliedDiscussId;
    private int repliedUserId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRepliedDiscussId(int repliedDiscussId) {
        this.repliedDiscussId = repliedDiscussId;
    }

    public void setRepliedUserId(int repliedUserId) {
        this.repliedUserId = repliedUserId;
    }
}
