package cn.evmerix.data.data.bean.pay;

/**
 * A payment channel the app offers for recharges.
 */
public class PayConfigBean {
    public String code;
    public String name;
    public String appId;

    public boolean isAlipay() {
        return code != null && code.contains("alipay");
    }
}
