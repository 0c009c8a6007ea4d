package cn.evmerix.data.data.bean.pay.postBean;

/**
 * Request body that asks for the payment parameters of an order.
 */
public class PayPostBean {
    private String orderNo;
    private int userId;

    public PayPostBean(String orderNo, int userId) {
        this.orderNo = orderNo;
        this.userId = userId;
    }
}
