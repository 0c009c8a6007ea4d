package cn.evmerix.data.data.bean.user;

/**
 * The OAuth2 token answer of oauth/token (not wrapped in the response envelope).
 */
public class AccessTokenBean {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public String username;
}
