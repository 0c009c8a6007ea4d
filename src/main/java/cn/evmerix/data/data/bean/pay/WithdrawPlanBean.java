package cn.evmerix.data.data.bean.pay;

/**
 * A withdrawal plan: an amount of ingots and the money it turns into.
 */
public class WithdrawPlanBean {
    private Integer id;
    private Integer withdrawAmount;
    private Double arrivalAmount;

    public Integer getId() {
        return id;
    }

    public Integer getWithdrawAmount() {
        return withdrawAmount;
    }

    public Double getArrivalAmount() {
        return arrivalAmount;
    }
}
