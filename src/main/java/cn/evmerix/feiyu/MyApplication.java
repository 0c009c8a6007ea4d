package cn.evmerix.feiyu;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.loacation.FeiyuLocationProvider;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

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
        // IM: a user still logged in signs in again with the account the login screens use.
        NIMClient.init(this, nimLoginInfo());
        NimUIKit.init(this);
        // The chat's location action picks and opens positions on the app's own map screens.
        NimUIKit.setLocationProvider(new FeiyuLocationProvider());
        // Incoming calls open the call screen.
        AVChatProfile.getInstance().observeIncomingCall(this, true);
    }

    private static LoginInfo nimLoginInfo() {
        SocialProfileBean profile = AccountRepository.isLogin() ? AccountRepository.getUserProfiles() : null;
        return profile == null || profile.userName == null ? null : new LoginInfo(profile.userName, profile.userName);
    }
}
