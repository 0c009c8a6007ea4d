package cn.evmerix.data.data.bean.user;

/**
 * Result of binding a mobile number.
 */
public class BindPhoneBean {

}
