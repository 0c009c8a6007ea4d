package cn.evmerix.data.data.bean.socialProfile;

/**
 * The latest real-name identification; auditStatus 0 in review, 1 passed, 2 failed.
 */
public class RealNameIdentificationBean {
    private Integer auditStatus;

    public Integer getAuditStatus() {
        return auditStatus;
    }
}
