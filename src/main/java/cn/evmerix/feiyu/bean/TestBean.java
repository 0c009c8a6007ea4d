/*
 * Loose test record. Each constructor fills one group of fields (a status, an icon with a money
 * amount, or a level) and leaves the rest at Java defaults of null, false or 0.
 */
package cn.evmerix.feiyu.bean;

public class TestBean {
    public String status;
    public boolean isEdited;
    public boolean isSelected;
    public int style;

    public int icon;
    public int money;

    public int level;

    public TestBean() {
    }

    public TestBean(String status) {
        this.status = status;
    }

    public TestBean(int icon, int money) {
        this.money = money;
        this.icon = icon;
    }

    public TestBean(int level) {
        this.level = level;
    }
}
