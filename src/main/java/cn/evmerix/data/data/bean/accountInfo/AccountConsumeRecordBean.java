/*
 * Plain data holder for one consumption record: amounts as doubles, type codes as strings, and a
 * numeric creation time; it has only getters and setters, with no checks.
 */
package cn.evmerix.data.data.bean.accountInfo;

/**
 * 消费记录数据bean
 */
public class AccountConsumeRecordBean {

    private int id;
    /**
     * Order number kept as a string; no format is checked here.
     */
    private String bizOrderNo;
    private String title;
    /**
     * flowType, tradeType and accountType are free strings, never compared with a fixed set of
     * values.
     */
    private String flowType;
    /**
     * The Stamp fields sit beside the trade amounts; nothing here relates one value to another.
     */
    private double baseAvailableStamp;
    private double baseFrozenStamp;
    private double collectiveTradeAmount;
    private double collectiveAvailableStamp;
    private String tradeType;
    private double baseTradeAmount;
    private String accountType;
    /**
     * A long here, while AccountBean keeps its times as strings; it defaults to 0 until set.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public double getBaseAvailableStamp() {
        return baseAvailableStamp;
    }

    public void setBaseAvailableStamp(double baseAvailableStamp) {
        this.baseAvailableStamp = baseAvailableStamp;
    }

    public double getBaseFrozenStamp() {
        return baseFrozenStamp;
    }

    public void setBaseFrozenStamp(double baseFrozenStamp) {
        this.baseFrozenStamp = baseFrozenStamp;
    }

    public double getCollectiveTradeAmount() {
        return collectiveTradeAmount;
    }

    public void setCollectiveTradeAmount(double collectiveTradeAmount) {
        this.collectiveTradeAmount = collectiveTradeAmount;
    }

    public double getCollectiveAvailableStamp() {
        return collectiveAvailableStamp;
    }

    public void setCollectiveAvailableStamp(double collectiveAvailableStamp) {
        this.collectiveAvailableStamp = collectiveAvailableStamp;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public double getBaseTradeAmount() {
        return baseTradeAmount;
    }

    public void setBaseTradeAmount(double baseTradeAmount) {
        this.baseTradeAmount = baseTradeAmount;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
