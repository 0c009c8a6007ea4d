/*
 * Data holder for one distribution account: base and collective amounts, each kept both as an
 * accumulated income and as an available figure, plus an invite code, a profile string, a count of
 * sub-users, and creation and update times. Every accessor stores or returns the value as is, with
 * no parsing, rounding or checking. The times are kept as strings, not numbers, so any ordering or
 * date math must be done by the caller. The nested userProfile has no getter or setter in this
 * class, and nothing here ties it to the separate profile string.
 */
package cn.evmerix.data.data.bean.distribution;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;

public class DistInfoBean {

    /**
     * Money amounts are doubles, so sums of them can carry binary rounding error, for example 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double baseAccIncome;
    private double baseAvailable;
    private double collectiveAccIncome;
    private double collectiveAvailable;
    /**
     * Kept as text exactly as supplied; no date format is applied or checked.
     */
    private String createTime;
    private int id;
    private String inviteCode;
    private String profile;
    private int subUserCount;
    private String updateTime;
    /**
     * Not reachable through any accessor declared in this class.
     */
    private SocialProfileBean userProfile;

    public double getBaseAccIncome() {
        return baseAccIncome;
    }

    public void setBaseAccIncome(double baseAccIncome) {
        this.baseAccIncome = baseAccIncome;
    }

    public double getBaseAvailable() {
        return baseAvailable;
    }

    public void setBaseAvailable(double baseAvailable) {
        this.baseAvailable = baseAvailable;
    }

    public double getCollectiveAccIncome() {
        return collectiveAccIncome;
    }

    public void setCollectiveAccIncome(double collectiveAccIncome) {
        this.collectiveAccIncome = collectiveAccIncome;
    }

    public double getCollectiveAvailable() {
        return collectiveAvailable;
    }

    public void setCollectiveAvailable(double collectiveAvailable) {
        this.collectiveAvailable = collectiveAvailable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getSubUserCount() {
        return subUserCount;
    }

    public void setSubUserCount(int subUserCount) {
        this.subUserCount = subUserCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
