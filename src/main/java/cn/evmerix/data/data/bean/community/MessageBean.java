package cn.evmerix.data.data.bean.community;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;

/**
 * A message to the user (system or community), with what it is about.
 */
public class MessageBean {
    private String title;
    private long createTime;
    private SocialProfileBean senderUser;
    private MsgSourceBean msgSource;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public SocialProfileBean getSenderUser() {
        return senderUser;
    }

    public MsgSourceBean getMsgSource() {
        return msgSource;
    }

    /**
     * What the message is about: its text, its kind (bizType) and the post or comment concerned.
     */
    public static class MsgSourceBean {
        private String text;
        private String bizType;
        private CommunityBean feedBean;
        private BlogCommentBean discussBean;

        public String getText() {
            return text;
        }

        public String getBizType() {
            return bizType;
        }

        public CommunityBean getFeedBean() {
            return feedBean;
        }

        public BlogCommentBean getDiscussBean() {
            return discussBean;
        }
    }
}
