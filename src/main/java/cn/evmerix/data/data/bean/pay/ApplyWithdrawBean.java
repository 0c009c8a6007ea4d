package cn.evmerix.data.data.bean.pay;

/**
 * Request body of a withdrawal from the settlement account.
 */
public class ApplyWithdrawBean {
    private int accountId;
    private double withdrawAmount;

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
