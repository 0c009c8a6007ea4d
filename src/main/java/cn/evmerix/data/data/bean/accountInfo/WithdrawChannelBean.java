package cn.evmerix.data.data.bean.accountInfo;

/**
 * A withdrawal channel.
 */
public class WithdrawChannelBean {

}
