/*
 * Logs the user out by clearing stored account data, logging out of the NIM SDK and recording
 * that, and posting a LogoutEvent on EventBus. It then brings MainActivity to the front with a
 * log_out extra.
 */
package cn.evmerix.feiyu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.event.LogoutEvent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出登录：清除本地账号数据、退出云信、通知各页面，回到首页并打开登录页
 */
public class LogoutUtils {

    public static void logOut(Context context) {
        AccountRepository.clearUseData();
        NIMClient.getService(AuthService.class).logout();
        AccountRepository.saveIsNIMLogin(false);
        EventBus.getDefault().post(new LogoutEvent());

        // MainActivity opens the login screen when it receives the log_out extra.
        Intent intent = new Intent().setClassName(context, "cn.evmerix.feiyu.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("log_out", true);
        context.startActivity(intent);
    }
}
