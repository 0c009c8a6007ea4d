/*
 * Request data for publishing a comment: target id and type, text, author id, and an optional
 * business group. Each of the two constructors sets the target type to the fixed value "Feed", so
 * only setBelongsTargetType can point a comment at another kind of target. With no no-argument
 * constructor, every instance must be created with a target id, content and user id.
 */
package cn.evmerix.data.data.bean.community;

/**
 * @描述: 评论发布Bean
 */

public class PublishCommentPostBean {

    private int belongsTargetId;
    private String belongsTargetType;
    private String content;
    private int userId;
    private String bizGroup;

    /**
     * Leaves bizGroup null; use the four-argument constructor or setBizGroup to fill it.
     */
    public PublishCommentPostBean(int belongsTargetId, String content, int userId) {
        this.belongsTargetId = belongsTargetId;
        this.content = content;
        this.userId = userId;
        this.belongsTargetType = "Feed";
    }

    /**
     * Sets the same fields as the three-argument constructor plus bizGroup; the order of the
     * assignments has no effect on the result.
     */
    public PublishCommentPostBean(int belongsTargetId, String content, int userId, String bizGroup) {
        this.belongsTargetId = belongsTargetId;
        this.belongsTargetType = "Feed";
        this.content = content;
        this.userId = userId;
        this.bizGroup = bizGroup;
    }

    public int getBelongsTargetId() {
        return belongsTargetId;
    }

    public void setBelongsTargetId(int belongsTargetId) {
        this.belongsTargetId = belongsTargetId;
    }

    public String getBelongsTargetType() {
        return belongsTargetType;
    }

    /**
     * Overrides the "Feed" type that both constructors assign.
     */
    public void setBelongsTargetType(String belongsTargetType) {
        this.belongsTargetType = belongsTargetType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }
}
