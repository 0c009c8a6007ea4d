/*
 * Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean): the platforms shared to or signed
 * in with, each with the package of its Android client.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信");

    private final String packageName;
    private final String title;

    SHARE_MEDIA(String packageName, String title) {
        this.packageName = packageName;
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }
}
