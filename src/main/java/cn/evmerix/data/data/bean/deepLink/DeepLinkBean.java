package cn.evmerix.data.data.bean.deepLink;

/**
 * Data a deep link carried into the app: the inviter's code and whether it invites a host.
 */
public class DeepLinkBean {
    public String code;
    public boolean isHost;
}
