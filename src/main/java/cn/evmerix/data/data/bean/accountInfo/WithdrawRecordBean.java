/*
 * Read-only record of one withdrawal application: the account it pays to, the amount that arrives,
 * the audit status and reason, the channel and the update time. It has no setters, so its private
 * fields can only be filled by reflection, as a JSON reader does.
 */
package cn.evmerix.data.data.bean.accountInfo;

/**
 * One withdrawal application (withdraw:applies).
 */
public class WithdrawRecordBean {
    private String no;
    private String accountNo;
    private double arrivalAmount;
    private int auditStatus;
    private String auditReason;
    private String channelCode;
    private long updateTime;

    public String getNo() {
        return no;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public double getArrivalAmount() {
        return arrivalAmount;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
