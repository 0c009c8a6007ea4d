package cn.evmerix.data.data.bean.pay;

/**
 * The parameters that open WeChat Pay for an order.
 */
public class WXPayBean {

}
