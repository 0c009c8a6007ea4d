package cn.evmerix.data.data.bean.socialProfile;

/**
 * Request body that blocks a user.
 */
public class AddBlackListBean {
    private int targetUserId;

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
}
