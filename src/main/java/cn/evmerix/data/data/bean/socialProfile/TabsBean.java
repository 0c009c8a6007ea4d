/*
 * An id and a name for a tag, plus a checked flag that setCheck changes, so callers can track
 * which tags are selected.
 */
package cn.evmerix.data.data.bean.socialProfile;

/**
 * A tag (social:tags).
 */
public class TabsBean {
    private int id;
    private String name;
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
