package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that sets a new password for a mobile number checked by a verification code.
 */
public class ResetPasswordPostBean {
    private String mobile;
    private String password;
    private PostBindPhoneBean.UserVerifyCodeApiBean userVerifyCodeApi;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserVerifyCodeApi(PostBindPhoneBean.UserVerifyCodeApiBean userVerifyCodeApi) {
        this.userVerifyCodeApi = userVerifyCodeApi;
    }
}
