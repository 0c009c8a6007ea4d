/*
 * Write-only body that binds a withdrawal account: the channel code, the account number and the
 * holder's real name. Each value stays null until its setter runs.
 */
package cn.evmerix.data.data.bean.pay;

/**
 * Request body that binds a withdrawal account.
 */
public class PostBindWithdrawAccountsBean {
    private String channelCode;
    private String accountNo;
    private String realName;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
