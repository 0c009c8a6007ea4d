package cn.evmerix.data.data.bean.accountInfo;

/**
 * Withdrawal settings attached to the settlement account.
 */
public class WithdrawConfig {
    private double withdrawToArrivalRatio;

    public double getWithdrawToArrivalRatio() {
        return withdrawToArrivalRatio;
    }
}
