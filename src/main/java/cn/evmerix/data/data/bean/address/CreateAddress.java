/*
 * Mutable request body for creating or editing a delivery address. Every field has a plain getter
 * and setter with no checks, so callers must fill the receiver, mobile, location and the three
 * region ids themselves.
 */
package cn.evmerix.data.data.bean.address;

/**
 * Request body that creates or edits a delivery address.
 */
public class CreateAddress {
    private String receiver;
    private String mobile;
    private String location;
    /**
     * The region ids are primitives, so an id that is never set stays 0 rather than null. Gson
     * writes it as 0 because it writes every non-null field.
     */
    private int provinceId;
    private int cityId;
    private int districtId;
    /**
     * This is a boxed Boolean, unlike AddressBean's boolean. Left unset it stays null, and Gson by
     * default leaves null fields out of the JSON, so the body need not say whether the address is
     * the default.
     */
    private Boolean defaultStatus;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public Boolean getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(Boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }
}
