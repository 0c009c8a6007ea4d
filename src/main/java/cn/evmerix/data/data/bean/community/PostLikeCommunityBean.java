/*
 * Pairs a feed id with an int mode; both are 0 until set, and neither value is checked here.
 */
package cn.evmerix.data.data.bean.community;

/**
 * @描述: 喜欢或者不喜欢某个帖子 bean
 */

public class PostLikeCommunityBean {

    private int feedId;
    private int mode;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
