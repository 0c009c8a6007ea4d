/* Stand-in for the NetEase IM (NIM) SDK: the client's online status. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    PWD_ERROR,
    /** Put out by a login of the same account on another device. */
    KICKOUT;

    /** True for the statuses after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == KICKOUT;
    }
}
