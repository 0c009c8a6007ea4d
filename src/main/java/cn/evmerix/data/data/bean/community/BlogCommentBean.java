/*
 * Plain data holder for one comment or discussion entry: its text and media, the author and the
 * replied-to user, the target it belongs to, and its counters. Whether the viewer likes or
 * collects it comes only from whether the isFavor and isCollect objects are present, not from
 * anything inside them. Follower and following counts are not stored here; they are read from and
 * written to the nested userSocialInfo profile, with 0 returned and writes dropped when that
 * profile is absent. Several fields have two accessor names that reach the same field, so either
 * name may be used.
 */
package cn.evmerix.data.data.bean.community;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.tag.TagBean;
import cn.evmerix.data.data.bean.user.UserBean;

import java.util.List;

/**
 * @描述: 博客评论bean
 */

public class BlogCommentBean {
    private int id;
    private String content;
    private List<MediasBean> medias;
    /**
     * Public and written by both setFavor and setIsFavor; isUserLike tests only whether it is
     * null.
     */
    public IsFavorBean isFavor;  // 是否喜欢
    /**
     * Public with no setter in this class, so it changes only by direct field access;
     * isUserCollect tests only whether it is null.
     */
    public IsCollectBean isCollect;// 是否收藏
    private IsShareBean isShare; //是否分享
    /**
     * Typed as Object, so any value can be stored and getIsGratuity returns it as is; callers must
     * check its type before using it.
     */
    private Object isGratuity;  //是否赠送礼品

    private AttachDiscussesBean attachReplies;

    private int discussContextId;
    private int blogContextId;
    private List<TagBean> tagBeans;//标签实体集合
    /**
     * True for any non-null isFavor, whatever its fields hold: an IsFavorBean whose mode is 0
     * still gives true.
     */
    public boolean isUserLike() {
        return isFavor != null;
    }

    /**
     * Like isUserLike, this checks only presence, here of the public isCollect field.
     */
    public boolean isUserCollect() {

        return isCollect != null;
    }

    private int auditStatus;
    private boolean status;
    private long createTime;
    private int commentCount;
    private int belongsTargetId;
    private String title;
    private int userId;
    private int rootId;
    private int repliedDiscussId;
    private String belongsTargetType;
    private int favorCount;
    private int disfavorCount;
    private int collectCount;
    private int repliedUserId;
    private UserBean user;
    private ToUserBean repliedUser;
    private AttachUserCurrentJoiningRoom attachUserCurrentJoiningRoom;
    /**
     * No getter or setter exposes this profile; the four follower and following methods are the
     * only members here that read or change it.
     */
    private SocialProfileBean userSocialInfo;
    private String imageFull;
    private String videoFull;
    private long videoDuration;
    private double videoSize;
    private String coverImageFull;
    private int shareCount;
    private long viewCount;
    private int discussCount;
    private int gratuityCount;

    /**
     * Returns the stored list itself, so changes made through it also change this bean.
     */
    public List<TagBean> getTagBeans() {
        return tagBeans;
    }


    public void setTagBeans(List<TagBean> tagBeans) {
        this.tagBeans = tagBeans;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getImageFull() {
        return imageFull;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }
    public AttachUserCurrentJoiningRoom getAttachUserCurrentJoiningRoom() {
        return attachUserCurrentJoiningRoom;
    }

    public void setAttachUserCurrentJoiningRoom(AttachUserCurrentJoiningRoom attachUserCurrentJoiningRoom) {
        this.attachUserCurrentJoiningRoom = attachUserCurrentJoiningRoom;
    }
    /**
     * Gives 0 when userSocialInfo is null, so a real count of 0 looks the same as a missing
     * profile.
     */
    public int getFollowingCount() {
        return userSocialInfo!=null?userSocialInfo.getFollowingCount():0;
    }

    public int getFollowerCount() {
        return userSocialInfo!=null?userSocialInfo.getFollowerCount():0;
    }

    /**
     * Does nothing when userSocialInfo is null: after setFollowerCount(5) with no profile,
     * getFollowerCount still returns 0.
     */
    public void setFollowerCount(int followerCount) {
        if (userSocialInfo != null) {
            userSocialInfo.setFollowerCount(followerCount);
        }
    }

    /**
     * Same rule as setFollowerCount: the value is kept only while a profile is attached.
     */
    public void setFollowingCount(int followingCount) {
        if (userSocialInfo != null) {
            userSocialInfo.setFollowingCount(followingCount);
        }
    }

    public String getVideoFull() {
        return videoFull;
    }

    public void setVideoFull(String videoFull) {
        this.videoFull = videoFull;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * isShare() returns this same field, so the two getters always agree.
     */
    public IsShareBean getIsShare() {
        return isShare;
    }

    /**
     * setShare writes the same field; whichever of the two is called last wins.
     */
    public void setIsShare(IsShareBean isShare) {
        this.isShare = isShare;
    }

    public String getCoverImageFull() {
        return coverImageFull;
    }

    public void setCoverImageFull(String coverImageFull) {
        this.coverImageFull = coverImageFull;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getBelongsTargetId() {
        return belongsTargetId;
    }

    public void setBelongsTargetId(int belongsTargetId) {
        this.belongsTargetId = belongsTargetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRootId() {
        return rootId;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public int getRepliedDiscussId() {
        return repliedDiscussId;
    }

    public void setRepliedDiscussId(int repliedDiscussId) {
        this.repliedDiscussId = repliedDiscussId;
    }

    public String getBelongsTargetType() {
        return belongsTargetType;
    }

    public void setBelongsTargetType(String belongsTargetType) {
        this.belongsTargetType = belongsTargetType;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public int getDisfavorCount() {
        return disfavorCount;
    }

    public void setDisfavorCount(int disfavorCount) {
        this.disfavorCount = disfavorCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getRepliedUserId() {
        return repliedUserId;
    }

    public void setRepliedUserId(int repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ToUserBean getRepliedUser() {
        return repliedUser;
    }

    public void setRepliedUser(ToUserBean repliedUser) {
        this.repliedUser = repliedUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<MediasBean> getMedias() {
        return medias;
    }

    public void setMedias(List<MediasBean> medias) {
        this.medias = medias;
    }

    /**
     * Same effect as setIsFavor; after either call isUserLike reports whether the argument was
     * non-null.
     */
    public void setFavor(IsFavorBean isFavor) {
        this.isFavor = isFavor;
    }

    public IsShareBean isShare() {
        return isShare;
    }

    public void setShare(IsShareBean isShare) {
        this.isShare = isShare;
    }

    public AttachDiscussesBean getAttachReplies() {
        return attachReplies;
    }

    public void setAttachReplies(AttachDiscussesBean attachReplies) {
        this.attachReplies = attachReplies;
    }

    public int getDiscussContextId() {
        return discussContextId;
    }

    public void setDiscussContextId(int discussContextId) {
        this.discussContextId = discussContextId;
    }

    public int getBlogContextId() {
        return blogContextId;
    }

    public void setBlogContextId(int blogContextId) {
        this.blogContextId = blogContextId;
    }


    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }


    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }


    public void setIsFavor(IsFavorBean isFavor) {
        this.isFavor = isFavor;
    }


    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public int getGratuityCount() {
        return gratuityCount;
    }

    public void setGratuityCount(int gratuityCount) {
        this.gratuityCount = gratuityCount;
    }


    /**
     * Hands back whatever object was stored, including null, with no conversion.
     */
    public Object getIsGratuity() {
        return isGratuity;
    }

    public void setIsGratuity(Object isGratuity) {
        this.isGratuity = isGratuity;
    }


    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }

}
