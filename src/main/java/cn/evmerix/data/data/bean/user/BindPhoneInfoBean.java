package cn.evmerix.data.data.bean.user;

/**
 * The mobile number bound to the account, if any.
 */
public class BindPhoneInfoBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
