package cn.evmerix.data.data.bean.pay;

/**
 * A created recharge order.
 */
public class RechargeOrderBean {
    private String no;

    public String getNo() {
        return no;
    }
}
