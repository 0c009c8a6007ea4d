package cn.evmerix.data.data.bean.community;

import cn.evmerix.data.data.bean.user.UserBean;

/**
 * One comment line of a comment list: author, replied user and text.
 */
public class CommentLevelBean {
    private String content;
    private UserBean user;
    private UserBean repliedUser;
    private int repliedUserId;

    public String getContent() {
        return content;
    }

    public UserBean getUser() {
        return user;
    }

    public UserBean getRepliedUser() {
        return repliedUser;
    }

    public int getRepliedUserId() {
        return repliedUserId;
    }
}
