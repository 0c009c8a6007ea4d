package cn.evmerix.data.data.bean.accountInfo;

/**
 * Integral (points) balance of a user.
 */
public class IntergalBean {

}
