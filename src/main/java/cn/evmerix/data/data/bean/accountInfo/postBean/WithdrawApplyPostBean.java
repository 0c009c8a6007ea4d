package cn.evmerix.data.data.bean.accountInfo.postBean;

/**
 * Request body of a withdrawal application (logic-user-money).
 */
public class WithdrawApplyPostBean {

}
