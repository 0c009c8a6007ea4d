package cn.evmerix.data.data.bean.newInfo;

/**
 * A news category (one tab of the news page).
 */
public class NewTitleBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
