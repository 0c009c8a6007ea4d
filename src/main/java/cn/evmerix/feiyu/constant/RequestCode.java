/*
 * Distinct integer request codes for SHOOT_VIDEO and RECALL_SHOOT_VIDEO.
 */
package cn.evmerix.feiyu.constant;

public class RequestCode {

    public static final int SHOOT_VIDEO = 1;
    public static final int RECALL_SHOOT_VIDEO = 2;
}
