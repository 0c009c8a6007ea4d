package cn.evmerix.data.data.bean.socialProfile;

/**
 * A tag given with an appraisal.
 */
public class TagsBean {
    private String name;

    public String getName() {
        return name;
    }
}
