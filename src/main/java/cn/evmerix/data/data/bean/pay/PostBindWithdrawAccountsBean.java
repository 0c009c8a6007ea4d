package cn.evmerix.data.data.bean.pay;

/**
 * Request body that binds a withdrawal account.
 */
public class PostBindWithdrawAccountsBean {

}
