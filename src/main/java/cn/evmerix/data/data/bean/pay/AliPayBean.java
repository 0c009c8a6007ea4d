package cn.evmerix.data.data.bean.pay;

/**
 * The signed order string that opens Alipay.
 */
public class AliPayBean {
    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }
}
