package cn.evmerix.data.data.bean.user;

/**
 * Answer of a WeChat login: the credentials to ask oauth/token with.
 */
public class WXLoginBean {
    private LoginCertBean loginCert;

    public LoginCertBean getLoginCert() {
        return loginCert;
    }

    public static class LoginCertBean {
        private String userName;
        private String weakPassword;

        public String getUserName() {
            return userName;
        }

        public String getWeakPassword() {
            return weakPassword;
        }
    }
}
