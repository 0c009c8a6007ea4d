/*
 * Static helpers around the NIM SDK for a user profile screen. Two methods check whether a chat
 * may start, two add or delete a friend through confirmation dialogs, and one pushes profile
 * fields to the IM user info. Every check reports its failure with a toast and returns false, so
 * callers act only on true. The friend methods only build dialogs; SDK calls run from the button
 * listeners, and the add request finishes asynchronously before its dialog closes. No state is
 * kept between calls.
 */
package cn.evmerix.feiyu.helper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.dialog.EditDialog;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class YxHelper {

    /**
     * Returns true only when both profiles exist and have different user names. A null profile
     * shows a load-failure toast, and a matching user name shows a can't-chat-with-yourself toast.
     */
    public static boolean chat(SocialProfileBean targetProfile, SocialProfileBean myProfile, Activity context) {
        if (targetProfile == null) {
            ToastHelper.ShowToast("数据加载失败", context);
            return false;
        }
        if (myProfile == null) {
            ToastHelper.ShowToast("数据加载失败", context);
            return false;
        }
        if (targetProfile.getUserName().equals(myProfile.getUserName())) {
            ToastHelper.ShowToast("不可以和自己聊天", context);
            return false;
        }

        return true;
    }

    /**
     * Runs the same checks as chat, plus busy and do-not-disturb checks on targetProfile. Only on
     * success does it store the per-minute fee.
     */
    public static boolean startAvChat(SocialProfileBean targetProfile, SocialProfileBean myProfile, Activity context) {
        if (targetProfile == null) {
            ToastHelper.ShowToast("数据加载失败", context);
            return false;
        }
        if (myProfile == null) {
            ToastHelper.ShowToast("数据加载失败", context);
            return false;
        }
        if (targetProfile.getUserName().equals(myProfile.getUserName())) {
            ToastHelper.ShowToast("不可以和自己聊天", context);
            return false;
        }

        // Busy is tested before do-not-disturb, so a target in both states gets only the busy
        // toast.
        if (targetProfile.isChattingStatus()) {
            ToastHelper.ShowToast("对方在聊中", context);
            return false;
        }

        if (targetProfile.isDisturbStatus()) {
            ToastHelper.ShowToast("对方已开启勿扰模式", context);
            return false;
        }
        // Stored only after every check passes, as the String.valueOf text of the fee, so a failed
        // check leaves any earlier stored value in place.
        AccountRepository.setFreeConfig(String.valueOf(targetProfile.getHostFeePerMinute()));
        return true;
    }

    /**
     * Does nothing for a null or empty name, and shows a toast if the user is already a friend.
     * Otherwise it shows an EditDialog and sends the request only when the dialog is confirmed.
     */
    public static void addFriend(String username, FragmentActivity fragmentActivity) {
        if (TextUtils.isEmpty(username)) {
            return;
        }

        if (NIMClient.getService(FriendService.class).isMyFriend(username)) {
            ToastHelper.ShowToast("他/她已经是你的好友了", fragmentActivity);
            return;
        }

        EditDialog editDialog = new EditDialog();
        editDialog.setTitle("请输入好友申请验证")
                .setHint("你很特别，加好友认识下呗~")
                .setListener(new EditDialog.OnListener() {
                    @Override
                    public void onConfirmButton(@NotNull BaseDialog dialog, @NotNull String content) {
                        // The typed text becomes the verification message of a verify-request
                        // friend application, and the dialog stays open until the SDK answers.
                        NIMClient.getService(FriendService.class).addFriend(
                                new AddFriendData(username, VerifyType.VERIFY_REQUEST, content))
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        dialog.dismiss();
                                        ToastHelper.ShowToast("好友申请已发送", fragmentActivity);
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // Shows the fixed label joined to the SDK code, so code
                                        // 408 gives onFailed408. The dialog is closed in every
                                        // outcome.
                                        ToastHelper.ShowToast("" + "onFailed" + code, fragmentActivity);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        // A null exception message is appended as the text null by
                                        // string concatenation.
                                        ToastHelper.ShowToast("" + "onFailed" + exception.getMessage(), fragmentActivity);
                                        dialog.dismiss();
                                    }

                                });
                    }

                    @Override
                    public void onCancelButton(@NotNull BaseDialog dialog, @NotNull String content) {
                        // Cancelling only closes the dialog; no request is sent.
                        dialog.dismiss();
                    }
                }).init()
                .show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * A null profile is ignored. Otherwise a confirmation AlertDialog is shown, and only its right
     * button deletes, reading the userName field directly.
     */
    public static void deleteFriend(SocialProfileBean detail, FragmentActivity fragmentActivity) {
        if (detail == null) {
            return;
        }

        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setTitle("确定删除？")
                .setLeftButton("取消", new AlertDialog.LeftListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButton("确定", new AlertDialog.RightListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        // The delete result is not observed; the dialog closes right after the
                        // request is issued.
                        NIMClient.getService(FriendService.class).deleteFriend(detail.userName);
                        dialog.dismiss();
                    }
                })
                .show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * Only a non-empty avatar, nickname and intro are sent, so a profile with just a nickname
     * updates one field. A null profile is only logged.
     */
    public static void upDataYXInfo(SocialProfileBean userBean) {
        if (userBean != null) {
            Map<UserInfoFieldEnum, Object> userInfo = new HashMap<>();
            if (!TextUtils.isEmpty(userBean.getAvatarFull())) {
                userInfo.put(UserInfoFieldEnum.AVATAR, userBean.getAvatarFull());
            }
            if (!TextUtils.isEmpty(userBean.getNickName())) {
                userInfo.put(UserInfoFieldEnum.Name, userBean.getNickName());
            }
            if (!TextUtils.isEmpty(userBean.getIntro())) {
                userInfo.put(UserInfoFieldEnum.SIGNATURE, userBean.getIntro());
            }
            // With nothing to update, the SDK is not called.
            if (userInfo.size() == 0) {
                return;
            }
            NIMClient.getService(UserService.class).updateUserInfo(userInfo).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    // Only code 200 is logged; other codes and exceptions pass silently.
                    if (code == 200) {
                        LogUtil.i("", "update userInfo success, update fields count=" + userInfo.size());
                    }
                }
            });
        } else {
            LogUtil.i("", "userBean is null");
        }
    }
}
