package cn.evmerix.data.data.bean.gift;

/**
 * Request body that sends a gift to a user, in a call (LIVE) or on a show video (SHOW).
 */
public class PostGiftBean {
    private int giftId;
    private int receiverId;
    private String giftScenes;
    private Integer giftScenesTargetId;

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setGiftScenes(String giftScenes) {
        this.giftScenes = giftScenes;
    }

    public void setGiftScenesTargetId(Integer giftScenesTargetId) {
        this.giftScenesTargetId = giftScenesTargetId;
    }

    /**
     * Where a gift is sent: in a call or on a show video.
     */
    public enum giftTyle {
        LIVE, SHOW
    }
}
