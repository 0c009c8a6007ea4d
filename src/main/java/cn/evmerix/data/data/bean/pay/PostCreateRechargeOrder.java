package cn.evmerix.data.data.bean.pay;

/**
 * Request body that creates a recharge order for a recharge option.
 */
public class PostCreateRechargeOrder {
    private int rechargeConfigId;

    public int getRechargeConfigId() {
        return rechargeConfigId;
    }

    public void setRechargeConfigId(int rechargeConfigId) {
        this.rechargeConfigId = rechargeConfigId;
    }
}
