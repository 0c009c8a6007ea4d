package cn.evmerix.data.data.bean.tag;

/**
 * A tag of the user.
 */
public class TagBean {
    public String name;
}
