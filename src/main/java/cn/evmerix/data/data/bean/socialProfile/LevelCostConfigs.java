package cn.evmerix.data.data.bean.socialProfile;

/**
 * The call prices a host of the current level may choose: minimum, maximum and step.
 */
public class LevelCostConfigs {
    private int feeIncStep;
    private int feePerMinuteMin;
    private int feePerMinuteMax;

    public int getFeeIncStep() {
        return feeIncStep;
    }

    public int getFeePerMinuteMin() {
        return feePerMinuteMin;
    }

    public int getFeePerMinuteMax() {
        return feePerMinuteMax;
    }
}
