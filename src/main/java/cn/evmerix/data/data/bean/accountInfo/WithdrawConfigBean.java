package cn.evmerix.data.data.bean.accountInfo;

/**
 * One withdrawal configuration row.
 */
public class WithdrawConfigBean {

}
