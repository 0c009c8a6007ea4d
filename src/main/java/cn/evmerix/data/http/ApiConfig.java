/*
 * Chooses the API and update base URLs according to whether the app is debuggable. All four
 * constants read the same feiyu.api.url system property with the same default, so both branches of
 * each method return the same string.
 */
package cn.evmerix.data.http;

import cn.evmerix.data.data.DataInterface;

public class ApiConfig {
    private final static String BASE_DOMAIN_RELEASE = System.getProperty("feiyu.api.url", "http://203.0.113.10/");
    private final static String BASE_DOMAIN_TEST = System.getProperty("feiyu.api.url", "http://203.0.113.10/");
    private final static String UPDATE_APP_URL_RELEASE = System.getProperty("feiyu.api.url", "http://203.0.113.10/");
    private final static String UPDATE_APP_URL_TEST = System.getProperty("feiyu.api.url", "http://203.0.113.10/");

    public static String getBaseApiUrl() {
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. DataInterface.context must be set before this
        // runs, or the call throws NullPointerException.
        boolean isDebug = DataInterface.context.getApplicationInfo() != null &&
                (DataInterface.context.getApplicationInfo().flags & 2) !=
                        0 ? true : false;
        if (isDebug) {
            return BASE_DOMAIN_TEST;
        } else {
            return BASE_DOMAIN_RELEASE;
        }
    }

    public static String getUpdateUrl() {
        boolean isDebug = DataInterface.context.getApplicationInfo() != null &&
                (DataInterface.context.getApplicationInfo().flags & 2) !=
                        0 ? true : false;
        if (isDebug) {
            return UPDATE_APP_URL_TEST;
        } else {
            return UPDATE_APP_URL_RELEASE;
        }
    }
}
