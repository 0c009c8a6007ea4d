/*
 * Request body that pairs a mobile number with the verification code record for it. The nested
 * UserVerifyCodeApiBean is reused by RegisterUserPostBean and ResetPasswordPostBean.
 * UserRepository fills it from the SMS send result and the code the user typed.
 */
package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that binds a mobile number checked by a verification code.
 */
public class PostBindPhoneBean {
    private String mobile;
    private UserVerifyCodeApiBean userVerifyCodeApi;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserVerifyCodeApiBean getUserVerifyCodeApi() {
        return userVerifyCodeApi;
    }

    public void setUserVerifyCodeApi(UserVerifyCodeApiBean userVerifyCodeApi) {
        this.userVerifyCodeApi = userVerifyCodeApi;
    }

    /**
     * id comes from the VerifyCodeBean of the send step. It stays 0 if it is never set, for
     * example when no send result was passed in.
     */
    public static class UserVerifyCodeApiBean {
        private int id;
        private String code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
