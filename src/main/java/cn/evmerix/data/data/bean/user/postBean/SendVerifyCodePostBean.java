package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that sends a verification code to a mobile number.
 */
public class SendVerifyCodePostBean {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
