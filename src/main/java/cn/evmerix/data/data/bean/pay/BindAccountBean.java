package cn.evmerix.data.data.bean.pay;

/**
 * A withdrawal account the user has bound (Alipay or WeChat).
 */
public class BindAccountBean {
    private int id;
    private String channelCode;
    private String accountNo;

    public int getId() {
        return id;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public boolean isAlipay() {
        return channelCode != null && channelCode.contains("alipay");
    }

    public String getPayName() {
        return isAlipay() ? "支付宝" : "微信";
    }
}
