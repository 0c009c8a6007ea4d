package cn.evmerix.feiyu;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.evmerix.data.data.DataInterface;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The store-review build hides calls and gifts; this build is not one.
     */
    public static boolean isAuditMode() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataInterface.context = this;
        DataInterface.clientVersionChannel = "official";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            DataInterface.clientVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DataInterface.clientVersionName = "1.0";
        }
    }
}
