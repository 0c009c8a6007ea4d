package cn.evmerix.data.data.bean.user;

/**
 * A verification code sent by SMS; its id goes back with the code the user types.
 */
public class VerifyCodeBean {
    public int id;
}
