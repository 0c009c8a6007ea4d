package cn.evmerix.data.data.bean.socialProfile;

/**
 * The latest consultant application; auditStatus 0 in review, 1 passed, 2 failed.
 */
public class ApplySpecialtyRecordBean {
    private Integer auditStatus;

    public Integer getAuditStatus() {
        return auditStatus;
    }
}
