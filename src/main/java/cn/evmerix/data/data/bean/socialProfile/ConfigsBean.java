package cn.evmerix.data.data.bean.socialProfile;

/**
 * A call price a host can choose.
 */
public class ConfigsBean {
    private int feePerMinute;

    public int getFeePerMinute() {
        return feePerMinute;
    }
}
