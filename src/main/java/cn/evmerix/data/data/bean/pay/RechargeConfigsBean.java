package cn.evmerix.data.data.bean.pay;

/**
 * A recharge option: its id and the money it costs.
 */
public class RechargeConfigsBean {
    private int id;
    private double money;

    public int getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }
}
