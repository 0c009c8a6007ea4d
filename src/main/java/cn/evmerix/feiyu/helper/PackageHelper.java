/*
 * Reports whether the package named in WECHAT_PACKAGE is installed. getPackageInfo succeeds for an
 * installed package, and its NameNotFoundException becomes false.
 */
package cn.evmerix.feiyu.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用查询
 */
public class PackageHelper {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 是否已安装微信
     */
    public static boolean isExitedWeChat(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
