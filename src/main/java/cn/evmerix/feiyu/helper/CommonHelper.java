/*
 * Gates features behind login and sends friend requests through the NIM friend service. isLogin
 * returns true at once for a logged-in account. Otherwise it starts the login screen by class name
 * and returns false, so a caller can write if (!isLogin(ctx)) return. addFriend does nothing on an
 * empty user name and shows a toast for someone who is already a friend. Otherwise it shows an
 * EditDialog, and the confirmed text becomes the verification message of the request.
 */
package cn.evmerix.feiyu.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.dialog.EditDialog;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.jetbrains.annotations.NotNull;

/**
 * 通用辅助：登录检查、加好友
 */
public class CommonHelper {
    private static final String LOGIN_ACTIVITY = "cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity";

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false
     */
    public static boolean isLogin(Context context) {
        if (AccountRepository.isLogin()) {
            return true;
        }
        // With a null context nothing is opened, but the result is still false.
        if (context != null) {
            Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
            // Starting an activity from a context that is not an Activity, such as an application
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * 输入验证信息后发送好友申请；结果交给 callback，由它关闭对话框
     */
    public static void addFriend(final String userName, final FragmentActivity activity, final Callback callback) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (NIMClient.getService(FriendService.class).isMyFriend(userName)) {
            ToastHelper.ShowToast("他/她已经是你的好友了", activity);
            return;
        }
        EditDialog editDialog = new EditDialog();
        editDialog.setTitle("请输入好友申请验证")
                .setHint("你很特别，加好友认识下呗~")
                .setListener(new EditDialog.OnListener() {
                    @Override
                    public void onConfirmButton(@NotNull final BaseDialog dialog, @NotNull String content) {
                        // The confirm button does not close the dialog. It stays open until the
                        // callback, which receives the dialog, dismisses it. The callback is
                        // called without a null check, so it must be non-null.
                        NIMClient.getService(FriendService.class).addFriend(
                                new AddFriendData(userName, VerifyType.VERIFY_REQUEST, content))
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        callback.onSuccess(dialog);
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        callback.onFailed(code, dialog);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        callback.onException(exception, dialog);
                                    }
                                });
                    }

                    // Cancel sends no request and never reaches the callback.
                    @Override
                    public void onCancelButton(@NotNull BaseDialog dialog, @NotNull String content) {
                        dialog.dismiss();
                    }
                }).init()
                .show(activity.getSupportFragmentManager());
    }

    public interface Callback {
        void onSuccess(BaseDialog dialog);

        void onFailed(int code, BaseDialog dialog);

        void onException(Throwable exception, BaseDialog dialog);
    }
}
