package cn.evmerix.data.data.bean.gift;

/**
 * One gift: id, name, the key of its animation and its price.
 */
public class GiftBean {
    private int id;
    private String name;
    private String key;
    private int price;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
