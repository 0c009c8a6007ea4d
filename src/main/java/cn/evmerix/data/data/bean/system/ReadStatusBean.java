package cn.evmerix.data.data.bean.system;

/**
 * Request body that marks the messages of a group read or unread.
 */
public class ReadStatusBean {
    private String bizGroup;
    private Boolean readStatus;

    public String getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }
}
