package cn.evmerix.data.data.bean.accountInfo;

/**
 * One money-flow row of the user account (logic-user-money).
 */
public class AccountFlowsBean {

}
