package cn.evmerix.data.data.bean.socialProfile;

import java.util.List;

/**
 * Request body that sets the user's tags of one type.
 */
public class CreateTabBeans {
    private List<Integer> tagIds;
    private String type;

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public void setType(String type) {
        this.type = type;
    }
}
