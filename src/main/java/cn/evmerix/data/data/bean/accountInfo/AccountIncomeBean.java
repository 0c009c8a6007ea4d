package cn.evmerix.data.data.bean.accountInfo;

/**
 * Sum of the trade amounts of a period (account:trade-logs/stats).
 */
public class AccountIncomeBean {
    private Double baseTradeAmountSum;

    public Double getBaseTradeAmountSum() {
        return baseTradeAmountSum;
    }
}
