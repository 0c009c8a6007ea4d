/*
 * Runs a video call and charges the caller while it lasts, adding gift sending, balance display
 * and end-of-call bookkeeping on top of AVChatActivity. The launch methods start the screen, as
 * the caller with the other party's account and host id or as the callee with the SDK's call
 * config. initView wires call-status callbacks and AVChatVideo tick listeners. On each tick the
 * caller's balance is fetched and a deduction request is sent, and the call is hung up when money
 * runs out or deductions keep failing. Gift sends, recharges and account refreshes reach the
 * screen through EventBus handlers, which update the shared balance fields and dialogs.
 */
package cn.evmerix.feiyu.yunxincall.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.CallUserBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.gift.GiftBean;
import cn.evmerix.data.data.bean.gift.PostGiftBean;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.provider.gift.GiftRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.video.GiftListAdapter;
import cn.evmerix.feiyu.dialog.CommonDialog;
import cn.evmerix.feiyu.dialog.NiceBottomSheetDialog;
import cn.evmerix.feiyu.event.DownGiftSuccessEvent;
import cn.evmerix.feiyu.event.QueryAccountSuccessEven;
import cn.evmerix.feiyu.event.RefreshVideoRecordEvent;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.feiyu.service.DownloadGifResourceIntentService;
import cn.evmerix.feiyu.ui.mine.user.CommentAnchorActivity;
import cn.evmerix.feiyu.ui.mine.user.MyBalanceActivity;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatVideo;
import cn.evmerix.feiyu.yunxincall.constant.CallHangUpEnum;
import cn.evmerix.libpay.event.PaySuccessEvent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the recharge button handled in onClick.
 */
public class CommonAVChatActivity extends AVChatActivity implements View.OnClickListener {
    // 用户礼物
    private GiftListAdapter mUserGiftAdapter;
    /**
     * Created only for outgoing calls in initCallOutView, so it stays null on the callee side; the
     * smallGift handler checks for that.
     */
    private BaseNiceBottomDialog mUserGiftDialog;
    // 用户个人信息
    private SocialProfileBean mUserSocialProfileBean;
    // 用户账户信息
    private AccountBean mUserAccountBean;
    // 主播通话费用
    private int mHostFeePerMinute;

    /**
     * The three repositories are created in initView and released in onDestroy.
     */
    private RechargeRepository mRechargeRepository;
    private GiftRepository mGiftRepository;
    private LiveRepository mLiveRepository;
    private CommonDialog mNiceDialog;
    /**
     * Counts consecutive failed deduct requests; it is reset to 0 on success and caps the retry
     * chain in deduct.
     */
    private int deductErrorCount = 0;
    /**
     * Together with isRechargeDiamond, this lets startCountDown restart a running timer once after
     * the balance changes; both are cleared after use.
     */
    private boolean isGiftDeduct = false;
    private boolean isRechargeDiamond = false;
    /**
     * Bound only when the gift dialog's view is built, so setAccountBalance does nothing before
     * the dialog is first shown.
     */
    private TextView mTvAccountBalance;

    /**
     * Threshold in whole minutes used by startCountDown to decide whether a countdown is needed.
     */
    int mCallMinuteLimit = 5; // 可通话的分钟

    /**
     * Outgoing-call entry: KEY_IN_CALLING is false, and host_id names the host that deduct and
     * endLive charge against.
     */
    public static void launch(Context context, String account, int callType, int source, int hostId) {
        // The superclass's static needFinish is reset before each new call screen starts.
        needFinish = false;
        Intent intent = new Intent();
        // NEW_TASK lets a non-activity context start the screen, and SINGLE_TOP reuses an instance
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, CommonAVChatActivity.class);
        intent.putExtra("KEY_ACCOUNT", account);
        intent.putExtra("KEY_IN_CALLING", false);
        intent.putExtra("KEY_CALL_TYPE", callType);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra("host_id", hostId);
        context.startActivity(intent);
    }

    /**
     * Same as the five-argument launch, plus is_open_camera for the superclass to read.
     */
    public static void launch(Context context, String account, int callType, int source, int hostId, boolean open_camera) {
        needFinish = false;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, CommonAVChatActivity.class);
        intent.putExtra("KEY_ACCOUNT", account);
        intent.putExtra("KEY_IN_CALLING", false);
        intent.putExtra("KEY_CALL_TYPE", callType);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra("host_id", hostId);
        intent.putExtra("is_open_camera", open_camera);
        context.startActivity(intent);
    }

    /**
     * Incoming-call entry: passes the SDK's AVChatData and sets KEY_IN_CALLING to true, with no
     * host id.
     */
    public static void launch(Context context, AVChatData config, int source) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, CommonAVChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_CALL_CONFIG", config);
        intent.putExtra("KEY_IN_CALLING", true);
        intent.putExtra(KEY_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no extras and no flags, and does not reset needFinish.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommonAVChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The superclass must set up avChatUI and mIsInComingCall first, because everything below
        // uses them.
        super.initView();

        // 注册消息事件
        EventBus.getDefault().register(this);

        // Reads the cached profile, so a null profile would fail here before any call logic runs.
        mUserSocialProfileBean = AccountRepository.getUserProfiles();
        mUserProfileId = mUserSocialProfileBean.id;

        mGiftRepository = new GiftRepository();
        mLiveRepository = new LiveRepository();
        mRechargeRepository = new RechargeRepository();

        // Only the caller gets the gift dialog and the recharge prompt.
        if (!mIsInComingCall) {
            initCallOutView();
        }

        // Each call outcome maps to the end-of-call request suited to this side of the call.
        setOnCallStatusListener(new OnCallStatusListener() {
            @Override
            public void accepted() {

                // 主播通话费用
                // 用户账户信息
                if (!mIsInComingCall) {
                    mHostFeePerMinute = Integer.valueOf(AccountRepository.getFreeConfig());
                    mUserAccountBean = AccountRepository.getAccountBean();
                    callDeduct();
                }
                showCallIngLayout(mIsInComingCall);

                // Marks the call as connected in the shared repository; cancel clears the flag.
                AccountRepository.setConnect(true);
            }

            @Override
            public void disconnected() {
                // The callee ends the session with the ids saved in CallUserBean, and the caller
                // with its own profile and host ids.
                if (mIsInComingCall) {
                    acceptEndLive();
                } else {
                    startEndLive();
                }
                // After hang-up, the caller is sent to rate the other party, identified by
                // receiverId.
                if (!mIsInComingCall) {
                    CommentAnchorActivity.start(CommonAVChatActivity.this, receiverId);
                }
            }

            // Ends the session like disconnected, but also clears the connected flag and skips the
            // rating screen.
            @Override
            public void cancel() {
                System.out.println("cancel" + mIsInComingCall);
                if (mIsInComingCall) {
                    acceptEndLive();
                } else {
                    startEndLive();
                }
                AccountRepository.setConnect(false);
            }

            @Override
            public void connecting() {
            }
        });

        // 实时扣费的监听
        avChatUI.getAVChatVideo().setOnUserRealTimeDeductListener(new AVChatVideo.OnTimeDeductListener() {
            @Override
            public void onRealTimeDeduct() {
                // Each timer tick from AVChatVideo checks the balance again and charges once more.
                callDeduct();
            }
        });

        // 主播更新余额的监听
        avChatUI.getAVChatVideo().setOnMasterUpDateMoneyListener(new AVChatVideo.OnMasterUpDateMoneyListener() {
            @Override
            public void onUpDateMoneyListener() {
                // When the host side reports a balance change, this starts the account-info
                // service to refresh the cached account.
                AccountInfoIntentService.start(CommonAVChatActivity.this);
            }
        });
    }

    /**
     * Builds the caller-only controls and dialogs; the gift dialog's body runs later, when its
     * view is created.
     */
    private void initCallOutView() {
        avChatUI.getAVChatVideo().leftAvChatMicrophone().setVisibility(View.VISIBLE);
        avChatUI.getAVChatVideo().rightSwitchCamera().setVisibility(View.VISIBLE);

        mUserGiftDialog = new NiceBottomSheetDialog()
                .setLayoutId(R.layout.dialog_gift_layout)                    //设置dialog布局文件
                .setListener(new NiceBottomSheetDialog.Listener() {
                    @Override
                    public void listener(ViewHolder holder, final NiceBottomSheetDialog dialog) {

                        RecyclerView giftList = holder.getView(R.id.giftList);
                        TextView rechargeView = holder.getView(R.id.recharge);
                        mTvAccountBalance = holder.getView(R.id.money);
                        TextView sendView = holder.getView(R.id.send);
                        // Shows the cached balance at once, before any refresh arrives; a null
                        // cache leaves the field empty.
                        AccountBean cachedAccount = AccountRepository.getAccountBean();
                        if (cachedAccount != null) {
                            setAccountBalance(cachedAccount.getBaseAvailable());
                        }

                        // Four gifts per row; the adapter starts from the cached gift list and is
                        // refreshed by the DownGiftSuccessEvent handler.
                        giftList.setLayoutManager(new GridLayoutManager(CommonAVChatActivity.this, 4));
                        mUserGiftAdapter = new GiftListAdapter(CommonAVChatActivity.this);
                        mUserGiftAdapter.setData(AccountRepository.getGiftData());
                        giftList.setAdapter(mUserGiftAdapter);

                        sendView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the adapter's whole list; sendGift picks out the selected
                                // entries.
                                List<GiftBean> giftData = mUserGiftAdapter.getData();
                                sendGift(giftData, dialog);
                            }
                        });

                        rechargeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyBalanceActivity.start(CommonAVChatActivity.this);
                            }
                        });

                    }
                });

        // One shared prompt whose content is set before each show, by sendGift and the
        // account-refresh handler; the right button opens the recharge screen.
        mNiceDialog = new CommonDialog()
                .init()
                .setTitle("提示")
                .setContent("")
                .setLeftButtonListener("取消", new CommonDialog.OnLeftListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButtonListener("去充值", new CommonDialog.OnRightListener() {

                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                        MyBalanceActivity.start(CommonAVChatActivity.this);
                    }
                })
                .init();
    }

    /**
     * isCall is true for the callee, who gets camera and beauty toggles and no price labels.
     */
    private void showCallIngLayout(boolean isCall) {
        if (isCall) { // 被叫
            avChatUI.getAVChatVideo().leftSwitchCamera().setVisibility(View.VISIBLE);
            avChatUI.getAVChatVideo().rightOpenFace().setVisibility(View.VISIBLE);
            avChatUI.getAVChatVideo().getCallOutPrice().setVisibility(View.INVISIBLE);
            avChatUI.getAVChatVideo().getCallIngPrice().setVisibility(View.GONE);
        } else {
            // 主叫
            avChatUI.getAVChatVideo().getCallOutPrice().setVisibility(View.INVISIBLE);
            avChatUI.getAVChatVideo().llCallOutLayout().setVisibility(View.VISIBLE);
            avChatUI.getAVChatVideo().getCallIngPrice().setVisibility(View.VISIBLE);
            // The in-call price label shows mHostFeePerMinute, the value that was just loaded in
            // accepted.
            avChatUI.getAVChatVideo().getCallIngPrice().setText(String.format("%s克/10分钟", mHostFeePerMinute));

            avChatUI.getAVChatVideo().smallGift().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the gift-resource download each time the dialog opens; finished
                    // downloads reach the adapter through DownGiftSuccessEvent.
                    DownloadGifResourceIntentService.start(CommonAVChatActivity.this);

                    if (mUserGiftDialog != null) {
                        mUserGiftDialog.show(getSupportFragmentManager());
                    }
                }
            });
        }
    }

    // 选中送礼
    private void sendGift(List<GiftBean> giftData, NiceBottomSheetDialog dialog) {
        // The balance is read once, and every selected gift below is compared against this same
        // value.
        AccountBean accountBean = AccountRepository.getAccountBean();

        int noSelectCount = 0;
        for (int i = 0; i < giftData.size(); i++) {
            if (giftData.get(i).isSelect() == false) {
                noSelectCount++;
            }
        }

        // An empty list also gives 0 == 0, so it shows the "no gift chosen" toast as well.
        if (noSelectCount == giftData.size()) {
            ToastHelper.ShowToast("您未选择礼物", this);
            return;
        }

        // Each selected gift is posted on its own. Example: gifts priced 5 and 8 with a cached
        // balance of 10 both pass the check, because the balance is not lowered between them.
        for (int i = 0; i < giftData.size(); i++) {
            if (giftData.get(i).isSelect()) {
                GiftBean bean = giftData.get(i);

                if (accountBean == null) {
                    ToastHelper.ShowToast("余额读取失败", this);
                    // Requests a fresh account so a later tap can find it.
                    AccountInfoIntentService.start(this);
                    return;
                }

                // A gift priced above the available balance stops the loop and shows the recharge
                // prompt.
                if (bean.getPrice() > accountBean.getBaseAvailable()) {
                    mNiceDialog.setContent("您的账号余额不足，无法送礼哦");
                    mNiceDialog.show(getSupportFragmentManager());
                    return;
                }
                postGift(bean.getId(), mHostProfileId, AccountRepository.getUserProfiles().id, giftData.get(i).getKey(), giftData.get(i).getName(), receiverId);
                dialog.dismiss();
            }
        }
    }

    // 送礼
    private void postGift(int giftId, int receiverId, int senderId, final String giftKey, final String giftName, final String account) {

        PostGiftBean bean = new PostGiftBean();
        bean.setGiftId(giftId);
        bean.setReceiverId(receiverId);
        bean.setGiftScenes(PostGiftBean.giftTyle.LIVE.name());

        mGiftRepository.sendGift(bean, new DataCallBack<GiftBean>() {
            @Override
            public void onSuccess(GiftBean serverData) {
                Log.d("main", "礼物已发送");
                // The peer is told only after the server accepts the gift, then the local
                // animation plays and the balance is refreshed.
                sendGiftMessage(giftKey, giftName, account);
                startGiftAnimation(giftKey);
                AccountInfoIntentService.start(CommonAVChatActivity.this);
            }

            @Override
            public void onError(ApiErrorBean error) {
                // Failures only show the server's message, and the gift dialog has already been
                // dismissed.
                ToastHelper.ShowToast(error.getInfo(), CommonAVChatActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 发送礼物消息
    public void sendGiftMessage(String giftKey, String giftName, String account) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(account); // 接收用户
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(giftKey);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        ToastHelper.ShowToast(String.format("%s已经送出", giftName), this);
    }

    // 开始扣费
    private void callDeduct() {
        mRechargeRepository.accountInfo(new DataCallBack<AccountBean>() {
            @Override
            public void onSuccess(AccountBean serverData) {
                if (mHostFeePerMinute > serverData.getBaseAvailable()) {
                    avChatUI.setCalHangUpEnum(CallHangUpEnum.NO_MONEY);
                    avChatUI.onHangUp();
                    ToastHelper.ShowToast("余额不足，聊天已结束", CommonAVChatActivity.this);
                } else {
                    deduct();
                }
            }

            // A failed balance query neither charges nor hangs up, so that tick is skipped.
            @Override
            public void onError(ApiErrorBean error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 用户进行扣费的 API
    private void deduct() {
        // A host id of -1 skips charging entirely.
        if (mHostProfileId != -1) {
            mLiveRepository.deduct(mUserProfileId, mHostProfileId, new DataCallBack<LiveBean>() {
                @Override
                public void onSuccess(LiveBean serverData) {
                    // Any success breaks the failure streak, so the next tick's retries start
                    // again from zero.
                    deductErrorCount = 0;
                    AccountInfoIntentService.start(CommonAVChatActivity.this);
                    Log.d("main", "进行扣费");
                }

                // Each failure retries at once, with no delay. After the first failure and five
                // more, all failed, the sixth failure finds the count at 5 and hangs up with
                // DISCON.
                @Override
                public void onError(ApiErrorBean error) {
                    // 不成功则重新进行调用
                    if (deductErrorCount < 5) {
                        deductErrorCount++;
                        deduct();
                    } else {

                        // 结束音视频的通话
                        avChatUI.setCalHangUpEnum(CallHangUpEnum.DISCON);
                        avChatUI.onHangUp();
                        ToastHelper.ShowToast("系统错误，请稍后重试！", CommonAVChatActivity.this);

                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    // 结束直播
    private void startEndLive() {

        mLiveRepository.endLive(mUserProfileId, mHostProfileId, new DataCallBack<LiveBean>() {
            @Override
            public void onSuccess(LiveBean serverData) {
                EventBus.getDefault().post(new RefreshVideoRecordEvent());
                Log.d("main", "结束直播");
            }

            @Override
            public void onError(ApiErrorBean error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 结束直播
    private void acceptEndLive() {

        CallUserBean callUserBean = AccountRepository.getCallUserBean();

        mLiveRepository.endLive(callUserBean.userId, callUserBean.hostId, new DataCallBack<LiveBean>() {
            @Override
            public void onSuccess(LiveBean serverData) {
                Log.d("main", "结束直播");
            }

            @Override
            public void onError(ApiErrorBean error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 开始计时（暂时不使用）
    @Deprecated
    private void startCountDown() {
        // A missing account or a non-positive fee returns early, which also keeps the division
        // below from dividing by zero.
        if (mUserAccountBean == null || mHostFeePerMinute <= 0) {
            return;
        }

        // 还可以通话的分钟
        int callMillis = (int) (mUserAccountBean.getBaseAvailable() / mHostFeePerMinute);

        // When more than the limit remains, a running countdown is stopped.
        if (callMillis > mCallMinuteLimit) {
            avChatUI.getAVChatVideo().stopCountDownTimer();
        }


        // 可以通话
        System.out.println("callMillis-->" + callMillis);
        if (callMillis <= mCallMinuteLimit) {

            callMillis = callMillis * 60 * 1000;

            // A countdown already running is only reset once after a gift or recharge flag is set,
            // and both flags are then cleared.
            if (!avChatUI.getAVChatVideo().isCountDownTimerPlay()) {
                avChatUI.getAVChatVideo().startCountDownTimer(callMillis, 1000L);
            } else {
                if (isGiftDeduct || isRechargeDiamond) {
                    avChatUI.getAVChatVideo().upDataCountDownTimer(callMillis, 1000L);
                    isGiftDeduct = false;
                    isRechargeDiamond = false;
                }

            }
        }
    }

    // 下载礼物
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DownGiftSuccessEvent event) {
        List<GiftBean> giftData = AccountRepository.getGiftData();
        if (mUserGiftAdapter != null) {
            mUserGiftAdapter.setData(giftData);
        }
    }

    // 充值成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PaySuccessEvent event) {
        // Marks that the balance rose, then asks for a fresh account; the balance shown is updated
        // by the QueryAccountSuccessEven handler.
        isRechargeDiamond = true;
        AccountInfoIntentService.start(CommonAVChatActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(QueryAccountSuccessEven event) {
        AccountBean accountBean = AccountRepository.getAccountBean();
        mUserAccountBean = accountBean;

        if (accountBean != null) {
            setAccountBalance(mUserAccountBean.getBaseAvailable());
            if (mHostFeePerMinute > accountBean.getBaseAvailable()) {
                mNiceDialog.setContent(String.format("您的账号余额不足，本次通话即将结束", mHostFeePerMinute));
                mNiceDialog.show(getSupportFragmentManager());
            }
        }
    }

    private void setAccountBalance(double balance) {
        if (mTvAccountBalance != null) {
            // Zero is written as "0.00"; any other amount goes through MoneyHelper.format.
            mTvAccountBalance.setText(balance == 0 ? "0.00" : String.format("%s", MoneyHelper.format(balance)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 余额不足，点击充值
            case R.id.renewals_chat:
                MyBalanceActivity.start(CommonAVChatActivity.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the call goes on.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {

        if (mRechargeRepository != null) {
            mRechargeRepository.onDestroy();
        }
        // Dismisses only dialogs that are attached, since these are fragment-based dialogs that
        // may never have been shown.
        if (mUserGiftDialog != null && mUserGiftDialog.isAdded()) {
            mUserGiftDialog.dismiss();
        }
        if (mNiceDialog != null && mNiceDialog.isAdded()) {
            mNiceDialog.dismiss();
        }

        super.onDestroy();
        if (mGiftRepository != null) {
            mGiftRepository.onDestroy();
        }
        if (mLiveRepository != null) {
            mLiveRepository.onDestroy();
        }
        if (mRechargeRepository != null) {
            mRechargeRepository.onDestroy();
        }
        // 取消事件监听
        EventBus.getDefault().unregister(this);
    }
}
