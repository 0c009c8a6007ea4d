package cn.evmerix.data;

/**
 * Settings of the data module: the OAuth2 client sent as the Basic header of oauth/token and of
 * requests made before login, and the switch for request logging.
 */
public class Config {
    public static String client_id = "feiyu-android";
    public static String client_secret = "feiyu-android-secret";
    public static boolean sEnableLog = false;
}
