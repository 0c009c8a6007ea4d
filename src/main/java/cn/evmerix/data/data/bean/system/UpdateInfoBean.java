package cn.evmerix.data.data.bean.system;

import java.util.Map;

/**
 * Whether a newer version of the app exists, and the app settings the server sends.
 */
public class UpdateInfoBean {
    public boolean hasNew;
    public boolean forceFlag;
    public LastVersionBean lastVersion;
    public Map<String, String> appConfig;

    public static class LastVersionBean {
        public String url;
        public String versionName;
        public String versionNote;
    }
}
