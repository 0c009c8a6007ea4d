package cn.evmerix.data.data.bean.live;

/**
 * A consult group (one tab of the consult page).
 */
public class GroupsBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
