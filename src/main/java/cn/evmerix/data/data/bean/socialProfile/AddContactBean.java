package cn.evmerix.data.data.bean.socialProfile;

/**
 * Request body that adds a contact of a type (FOLLOW or THINKTANK).
 */
public class AddContactBean {
    private int targetUserId;
    private String type;

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
