package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that registers an account with a mobile number checked by a verification code.
 */
public class RegisterUserPostBean {
    private String mobile;
    private String password;
    private String inviteCode;
    private PostBindPhoneBean.UserVerifyCodeApiBean userVerifyCodeApi;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setUserVerifyCodeApi(PostBindPhoneBean.UserVerifyCodeApiBean userVerifyCodeApi) {
        this.userVerifyCodeApi = userVerifyCodeApi;
    }
}
