/* Stand-in for the NetEase IM (NIM) SDK: session kinds; the app only holds one-to-one sessions. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
