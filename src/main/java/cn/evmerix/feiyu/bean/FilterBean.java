/*
 * Holds one set of list filter values as plain int fields, each with a getter and setter: gender,
 * an age range, a price range, province and city ids, and a host appraisal score range. Nothing
 * here checks that a minimum is not above its maximum or that an id exists; any int is stored as
 * given.
 */
package cn.evmerix.feiyu.bean;

/**
 * 首页筛选条件
 */
public class FilterBean {
    /**
     * Each field starts at 0 until its setter runs, so a new FilterBean reads 0 for all nine
     * values.
     */
    private int gender;
    private int minAge;
    private int maxAge;
    private int minPrice;
    private int maxPrice;
    private int fromProvinceId;
    private int fromCityId;
    private int hostAppraiseScoreMin;
    private int hostAppraiseScoreMax;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getFromProvinceId() {
        return fromProvinceId;
    }

    public void setFromProvinceId(int fromProvinceId) {
        this.fromProvinceId = fromProvinceId;
    }

    public int getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(int fromCityId) {
        this.fromCityId = fromCityId;
    }

    public int getHostAppraiseScoreMin() {
        return hostAppraiseScoreMin;
    }

    public void setHostAppraiseScoreMin(int hostAppraiseScoreMin) {
        this.hostAppraiseScoreMin = hostAppraiseScoreMin;
    }

    public int getHostAppraiseScoreMax() {
        return hostAppraiseScoreMax;
    }

    public void setHostAppraiseScoreMax(int hostAppraiseScoreMax) {
        this.hostAppraiseScoreMax = hostAppraiseScoreMax;
    }
}
