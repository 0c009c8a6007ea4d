package cn.evmerix.feiyu.yunxincall.constant;

/**
 * Why this side ends a call.
 */
public enum CallHangUpEnum {
    /** 用户挂断 */
    HANG_UP,
    /** 连接断开或扣费失败 */
    DISCON,
    /** 余额不足 */
    NO_MONEY
}
