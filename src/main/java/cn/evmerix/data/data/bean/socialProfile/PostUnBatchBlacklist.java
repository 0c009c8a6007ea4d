package cn.evmerix.data.data.bean.socialProfile;

import java.util.List;

/**
 * Request body that unblocks several users.
 */
public class PostUnBatchBlacklist {
    private List<Integer> targetUserIds;

    public void setTargetUserIds(List<Integer> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }
}
