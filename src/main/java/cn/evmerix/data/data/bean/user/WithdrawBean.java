package cn.evmerix.data.data.bean.user;

/**
 * One withdrawal record of the user account (logic-user-money).
 */
public class WithdrawBean {

}
