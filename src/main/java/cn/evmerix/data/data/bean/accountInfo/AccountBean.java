/*
 * Plain data holder for a settlement account: balances and totals as doubles, times as strings,
 * with a nested withdrawal config and user; it has only getters and setters, with no checks or
 * derived values.
 */
package cn.evmerix.data.data.bean.accountInfo;

import cn.evmerix.data.data.bean.user.UserBean;

/**
 * 结算账号数据bean
 */

public class AccountBean {

    private int id;
    private int userId;
    /**
     * available and frozen sit beside separate base and collective available and frozen figures;
     * nothing here sums or compares them.
     */
    private double available;
    private double baseAvailable;
    private double baseFrozen;
    /**
     * Running totals of income, expense, recharge and withdrawal, stored as given with no
     * rounding.
     */
    private double baseAccIncome;
    private double baseAccExpend;
    private double baseAccRecharge;
    private double collectiveAvailable;
    private double collectiveFrozen;
    private double frozen;
    /**
     * Times are kept as strings here, while AccountConsumeRecordBean stores createTime as a long.
     */
    private String createTime;
    private String updateTime;
    private double baseAccWithdraw;
    /**
     * Nested object that stays null until set; nothing is copied on get or set.
     */
    private WithdrawConfig withdrawConfig;
    /**
     * Stays null until set; userId is held separately and is never checked against this object.
     */
    private UserBean user;

    public WithdrawConfig getWithdrawConfig() {
        return withdrawConfig;
    }

    public void setWithdrawConfig(WithdrawConfig withdrawConfig) {
        this.withdrawConfig = withdrawConfig;
    }

    public double getBaseAccWithdraw() {
        return baseAccWithdraw;
    }

    public void setBaseAccWithdraw(double baseAccWithdraw) {
        this.baseAccWithdraw = baseAccWithdraw;
    }

    public double getBaseAccExpend() {
        return baseAccExpend;
    }

    public void setBaseAccExpend(double baseAccExpend) {
        this.baseAccExpend = baseAccExpend;
    }

    public double getBaseAccIncome() {
        return baseAccIncome;
    }

    public void setBaseAccIncome(double baseAccIncome) {
        this.baseAccIncome = baseAccIncome;
    }

    public double getBaseAccRecharge() {
        return baseAccRecharge;
    }

    public void setBaseAccRecharge(double baseAccRecharge) {
        this.baseAccRecharge = baseAccRecharge;
    }

    public double getBaseAvailable() {
        return baseAvailable;
    }

    public void setBaseAvailable(double baseAvailable) {
        this.baseAvailable = baseAvailable;
    }

    public double getBaseFrozen() {
        return baseFrozen;
    }

    public void setBaseFrozen(double baseFrozen) {
        this.baseFrozen = baseFrozen;
    }

    public double getCollectiveAvailable() {
        return collectiveAvailable;
    }

    public void setCollectiveAvailable(double collectiveAvailable) {
        this.collectiveAvailable = collectiveAvailable;
    }

    public double getCollectiveFrozen() {
        return collectiveFrozen;
    }

    public void setCollectiveFrozen(double collectiveFrozen) {
        this.collectiveFrozen = collectiveFrozen;
    }

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getFrozen() {
        return frozen;
    }

    public void setFrozen(double frozen) {
        this.frozen = frozen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
