package cn.evmerix.data.data.bean.accountInfo;

/**
 * A bank that withdrawals can go to.
 */
public class WithdrawBankBean {

}
