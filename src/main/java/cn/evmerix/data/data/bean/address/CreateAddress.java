package cn.evmerix.data.data.bean.address;

/**
 * Request body that creates or edits a delivery address.
 */
public class CreateAddress {
    private String receiver;
    private String mobile;
    private String location;
    private int provinceId;
    private int cityId;
    private int districtId;
    private boolean defaultStatus;

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }
}
