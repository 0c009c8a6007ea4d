/*
 * Holds three settings: a type number and two control progress values. Each is read and written
 * through a getter and setter pair, with no range checks.
 */
package cn.evmerix.data.data.bean.user;

/**
 * The beauty settings of video calls, kept on the device.
 */
public class FreeSettingBean {
    private int freeType;
    private int dipStrengthControlProgress;
    /**
     * Unlike the other progress value, this one is a float, so fractional positions are kept.
     */
    private float contrastStrengthControlProgress;

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getDipStrengthControlProgress() {
        return dipStrengthControlProgress;
    }

    public void setDipStrengthControlProgress(int dipStrengthControlProgress) {
        this.dipStrengthControlProgress = dipStrengthControlProgress;
    }

    public float getContrastStrengthControlProgress() {
        return contrastStrengthControlProgress;
    }

    public void setContrastStrengthControlProgress(float contrastStrengthControlProgress) {
        this.contrastStrengthControlProgress = contrastStrengthControlProgress;
    }
}
