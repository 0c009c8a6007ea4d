package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body of a WeChat login: the WeChat access token and open id.
 */
public class WXLoginPostBean {
    private String accessToken;
    private String openId;

    public WXLoginPostBean(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
