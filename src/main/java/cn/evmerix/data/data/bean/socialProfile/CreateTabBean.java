package cn.evmerix.data.data.bean.socialProfile;

/**
 * Request body that creates a tag.
 */
public class CreateTabBean {
    private String name;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
