/*
 * Read-only delivery address with the same fields as the CreateAddress request body plus an id. It
 * has no setters, so its private fields are filled only by reflection.
 */
package cn.evmerix.data.data.bean.address;

/**
 * A delivery address of the user.
 */
public class AddressBean {
    private int id;
    private String receiver;
    private String mobile;
    private String location;
    private int provinceId;
    private int cityId;
    private int districtId;
    /**
     * This is a primitive boolean, so when the data leaves it out it reads false. CreateAddress
     * uses a boxed Boolean here instead, which can stay null.
     */
    private boolean defaultStatus;

    public int getId() {
        return id;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLocation() {
        return location;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }
}
