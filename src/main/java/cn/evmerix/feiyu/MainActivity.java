package cn.evmerix.feiyu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evmerix.base.base.BaseActivity;
import cn.evmerix.base.base.BaseFragment;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.region.RegionInit;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.system.CountBean;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.data.bean.user.BindPhoneBean;
import cn.evmerix.data.data.bean.user.BindPhoneInfoBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.postBean.PostBindPhoneBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.gift.GiftRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.system.SystemRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.event.TokenOverdueEvent;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.bean.MediaBean;
import cn.evmerix.feiyu.constant.RequestCode;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.dialog.BindPhoneDialog;
import cn.evmerix.feiyu.dialog.SelectMediaDialog;
import cn.evmerix.feiyu.event.DownGiftSuccessEvent;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.event.LogoutEvent;
import cn.evmerix.feiyu.helper.CommonHelper;
import cn.evmerix.feiyu.helper.MediaHelper;
import cn.evmerix.feiyu.helper.SystemMessageUnreadManager;
import cn.evmerix.feiyu.helper.UpdateHelper;
import cn.evmerix.feiyu.helper.YxHelper;
import cn.evmerix.feiyu.photo.PhotoPickerHelper;
import cn.evmerix.feiyu.reminder.ReminderItem;
import cn.evmerix.feiyu.reminder.ReminderManager;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.feiyu.service.DownloadGifResourceIntentService;
import cn.evmerix.feiyu.service.UserProfileInfoLoadIntentService;
import cn.evmerix.feiyu.ui.index.IndexFragment;
import cn.evmerix.feiyu.ui.message.HomeMessageFragment;
import cn.evmerix.feiyu.ui.mine.MineFragment;
import cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity;
import cn.evmerix.feiyu.ui.mine.user.RechargeOptionActivity;
import cn.evmerix.feiyu.ui.recall.RecallFragment;
import cn.evmerix.feiyu.ui.recall.SendCommunityActivity;
import cn.evmerix.feiyu.utils.LogoutUtils;
import cn.evmerix.feiyu.utils.PaySystemSoundUtils;
import cn.evmerix.feiyu.view.RedPointRadioButton;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile;
import cn.evmerix.feiyu.yunxincall.avchat.DemoCache;
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity;
import cn.evmerix.view.GlideApp;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.netease.nim.uikit.api.model.contact.OnP2pChatListener;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback, VoiceManager.OnVoiceCallback {
    /**
     * Neither this nor the tab names define the visible tabs; the switch in initListener does.
     */
    private static final int MAX_PAGE = 4;
    private File mShootVideoFile;
    /**
     * These tags are how fragments are found again after recreation. Changing one makes restored
     * fragments unreachable, and a new instance gets added on top.
     */
    private static String TAB_INDEX = "tab_index";
    private static String TAB_RECALL = "tab_recall";
    private static String TAB_MESSAGE = "tab_message";
    private static String TAB_MINE = "tab_mine";
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.main_tab1)
    RedPointRadioButton mMainTab1;
    @BindView(R.id.main_tab2)
    RedPointRadioButton mMainTab2;
    @BindView(R.id.main_tab3)
    RedPointRadioButton mMainTab3;
    @BindView(R.id.main_tab4)
    RedPointRadioButton mMainTab4;
    @BindView(R.id.main_tab5)
    RedPointRadioButton mMainTab5;
    @BindView(R.id.main_tab_radio_group)
    RadioGroup mMainTabRadioGroup;
    @BindView(R.id.iv_wave)
    ImageView mIvSend;
    private BaseFragment mCurrentFragment;

    private FragmentManager mFragmentManager;
    private IndexFragment mIndexFragment;
    private RecallFragment mRecallFragment;
    private HomeMessageFragment mHomeMessageFragment;
    private MineFragment mMineFragment;
    private QBadgeView mMessageBadgeView;
    private QBadgeView mRecallBadgeView;


    private SocialProfilesRepository mSocialProfilesRepository;
    private GiftRepository mGiftRepository;
    private SystemRepository mSystemRepository = new SystemRepository();
    private RechargeRepository mRechargeRepository;
    private LiveRepository mLiveRepository;

    private final Handler handler = new Handler();
    private UserRepository mUserRepository = new UserRepository();
    private boolean mMessageMute; // 消息免打扰
    private BaseNiceBottomDialog mGiftDialog;

    /**
     * 未读消息数量观察者实现
     */
    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            // Keeps the system-message store and the contact reminder in step on every count
            // change.
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // A null or empty batch triggers neither the sound nor the unread refresh.
            if (messages != null && !messages.isEmpty()) {
                openSound(messages);
                requestMessages(false);
            }
        }
    };

    PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        }
    };
    private UI mUI;

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // 无法自动登录时提示；非密码错误的情况退出登录

            Log.d("main", "code main " + code);
            // Only statuses that stop auto-login are handled. Every other status change is only
            // logged.
            if (code.wontAutoLogin()) {
                System.out.println("\u88ab\u5f3a\u9000");
                // The switch needs the UI thread because it shows toasts and may log out, so it is
                // posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            // A wrong password only shows a toast and the session is kept. Every
                            // other non-auto-login status also logs the user out.
                            case PWD_ERROR:
                                ToastHelper.ShowToast("\u8d26\u53f7\u5bc6\u7801\u9519\u8bef", MainActivity.this);
                                break;
                            default:
                                ToastHelper.ShowToast("\u4f60\u7684\u8d26\u53f7\u5df2\u5728\u522b\u5904\u767b\u5f55", MainActivity.this);
                                LogoutUtils.logOut(MainActivity.this);
                                break;
                        }
                    }
                });


            }
        }
    };
    private BindPhoneDialog mBindPhoneDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        init(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Log.d("MainActivity", am.getMemoryClass() + "");
        Log.d("MainActivity", am.getLargeMemoryClass() + "");
        // Cleared only after init has run, so launch setup is complete first.
        DemoCache.setMainTaskLaunching(false);
    }

    private void init(Bundle savedInstanceState) {
        // Registered first so login and logout events posted during the rest of init are
        // delivered. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        parseIntent();
        // The listener has to be attached before the first tab is checked, or the home fragment
        // would never be added.
        initListener(); // 设置底部Tab监听
        // The fragment manager must be set before processSavedInstanceState. Checking tab 1 there
        // fires the tab listener, and showIndex uses mFragmentManager directly.
        mFragmentManager = getSupportFragmentManager();
        // Both badge views must exist before registerObserver(true). The unread requests and
        // reminder callbacks it starts write to these badges.
        initMessageBadgeView();
        initRecallBadgeView();
        initPermissions();
        RegionInit.init(this);
        PhotoPickerHelper.init(MyApplication.getInstance());
        processSavedInstanceState(savedInstanceState);
        registerObserver(true); // 监听消息未读数
        initRepository();
        initGift();
        initX5();
        initAvChatMode();
        checkAppUpdate();

        // Read once at start. After that onMessageMute keeps it current.
        mMessageMute = AccountRepository.getMessageMute();
    }

    private void initMessageBadgeView() {
        mMessageBadgeView = new QBadgeView(this);
        mMessageBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.red6)); // 设置背景色
        mMessageBadgeView.bindTarget(mMainTab4); // 绑定目标View
        mMessageBadgeView.setGravityOffset(30, 0, false);
        mMessageBadgeView.hide(false);
    }

    private void initRecallBadgeView() {
        mRecallBadgeView = new QBadgeView(this);
        mRecallBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.red6)); // 设置背景色
        mRecallBadgeView.bindTarget(mMainTab2); // 绑定目标View
        mRecallBadgeView.setGravityOffset(30, 0, false);
        mRecallBadgeView.hide(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that parseIntent reads the new extras rather than the
        // launch intent's.
        setIntent(intent);
        parseIntent();
    }

    private void initRepository() {
        mGiftRepository = new GiftRepository();
        mSocialProfilesRepository = new SocialProfilesRepository();
        mRechargeRepository = new RechargeRepository();
        mLiveRepository = new LiveRepository();
    }

    private void initX5() {
        // The TBS settings are applied before initX5Environment so they take effect for this
        // initialization.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        WebView.setWebContentsDebuggingEnabled(false);

        QbSdk.initX5Environment(MyApplication.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                System.out.println("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                System.out.println("onViewInitFinished" + b);
            }
        });
    }

    private void initAvChatMode() {
        NimUIKitImpl.setP2pChatListener(new OnP2pChatListener() {

            @Override
            public void onP2pVoiceChat(String account, FragmentActivity activity) {
                // 语音通话
                if (AVChatProfile.getInstance().isAVChatting()) {
                    CommonAVChatActivity.launch(activity);
                } else {
                    if (activity instanceof UI) {
                        mUI = (UI) activity;
                    }
                    avChat(account, activity, true);
                }
            }


            @Override
            public void onP2pAvChat(final String account, FragmentActivity activity) {
                // 视频通话
                if (AVChatProfile.getInstance().isAVChatting()) {
                    CommonAVChatActivity.launch(activity);
                } else {
                    if (activity instanceof UI) {
                        mUI = (UI) activity;
                    }
                    avChat(account, activity, false);
                }
            }
        });
    }

    /**
     * mUI is set only when the requesting activity is a UI. If it is null, the call request is
     * dropped without any feedback.
     */
    private void avChat(final String account, final FragmentActivity activity, final boolean isVoiceChat) {
        if (mUI == null) {
            return;
        }
        mUI.showProgressDialog();

        // The caller's own profile is read before the request and used later in startAvChat and
        // startLive.
        final SocialProfileBean userProfiles = AccountRepository.getUserProfiles();
        mSocialProfilesRepository.getSelfInfo(account, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(final SocialProfileBean socialProfileBean) {
                mUI.dismissProgressDialog();
                // Flow: load the callee's profile, confirm with the per-minute fee, start the chat
                // via YxHelper, check the balance, then call startLive. Each step runs only after
                // the previous one succeeds.
                new AlertDialog()
                        .setTitle("\u6e29\u99a8\u63d0\u793a")
                        .setContent(String.format(getString(R.string.avChat_hint)
                                , String.valueOf(socialProfileBean.getHostFeePerMinute())))
                        .setLeftButton("\u53d6\u6d88", new AlertDialog.LeftListener() {
                            @Override
                            public void onListener(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setRightButton("\u786e\u5b9a", new AlertDialog.RightListener() {
                            @Override
                            public void onListener(BaseDialog dialog) {
                                dialog.dismiss();
                                boolean b = YxHelper.startAvChat(socialProfileBean, userProfiles, activity);
                                // The balance is checked only when YxHelper.startAvChat reports
                                // success.
                                if (b) {
                                    mUI.showProgressDialog();
                                    mRechargeRepository.accountInfo(new DataCallBack<AccountBean>() {
                                        @Override
                                        public void onSuccess(AccountBean bean) {
                                            int hostFeePerMinute = socialProfileBean.getHostFeePerMinute();
                                            // 判断余额是否足够
                                            double baseAvailable = bean.getBaseAvailable();
                                            // Strictly greater, so a balance equal to one minute's
                                            // fee is enough. For example, fee 30 with balance 20
                                            // prompts for recharge, while fee 20 with balance 20
                                            // proceeds to startLive.
                                            if (hostFeePerMinute > baseAvailable) {
                                                new AlertDialog()
                                                        .setTitle("\u6e29\u99a8\u63d0\u793a")
                                                        .setContent("\u4f59\u989d\u4e0d\u8db3\uff0c\u7acb\u5373\u5145\u503c\uff1f")
                                                        .setLeftButton("\u53d6\u6d88", new AlertDialog.LeftListener() {
                                                            @Override
                                                            public void onListener(BaseDialog dialog) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .setRightButton("\u53bb\u5145\u503c", new AlertDialog.RightListener() {
                                                            @Override
                                                            public void onListener(BaseDialog dialog) {
                                                                dialog.dismiss();
                                                                // 跳转充值页
                                                                RechargeOptionActivity.Companion.start(mContext);
                                                            }
                                                        })
                                                        .init()
                                                        .show(activity.getSupportFragmentManager());
                                                // With too little balance, startLive is not called.
                                                return;
                                            }
                                            startLive(userProfiles, socialProfileBean, activity, isVoiceChat);
                                        }


                                        @Override
                                        public void onError(ApiErrorBean bean) {
                                            ToastHelper.ShowToast(bean.getInfo(), activity);
                                        }

                                        @Override
                                        public void onComplete() {
                                            mUI.dismissProgressDialog();
                                        }
                                    });
                                }
                            }
                        }).init().show(activity.getSupportFragmentManager());
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), activity);
            }

            @Override
            public void onComplete() {
                mUI.dismissProgressDialog();
            }
        });
    }

    private void startLive(SocialProfileBean selfProfile, final SocialProfileBean socialProfileBean, final Activity activity
            , final boolean isVoiceChat) {
        mUI.showProgressDialog();
        mLiveRepository.startLive(selfProfile.id, socialProfileBean.id, new DataCallBack<LiveBean>() {
            @Override
            public void onSuccess(LiveBean liveBean) {
                // The live session is created on the server first. If NIM is not logged in at that
                // point, the call screen is not opened.
                if (NIMClient.getStatus() != StatusCode.LOGINED) {
                    ToastHelper.ShowToast("\u89c6\u9891\u804a\u5929\u7cfb\u7edf\u767b\u5f55\u5931\u8d25\uff0c\u65e0\u6cd5\u804a\u5929", activity);
                    return;
                }

                // The room id is the callee's profile id. The same AVChatType.VIDEO value is
                // passed for both kinds of call, and isVoiceChat tells them apart.
                int roomId = socialProfileBean.id;
                CommonAVChatActivity.launch(activity, socialProfileBean.userName, AVChatType.VIDEO.getValue()
                        , AVChatActivity.FROM_INTERNAL, roomId, isVoiceChat);
                Log.d("main", "\u53d1\u8d77\u901a\u8bdd");
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), activity);
            }

            @Override
            public void onComplete() {
                mUI.dismissProgressDialog();
            }
        });
    }

    private void initGift() {
        getGiftListener();
        loadGift();
    }

    private void loadGift() {
        // Starts the gift resource download 5 s after launch, using the application context so the
        // service start does not depend on this activity.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadGifResourceIntentService.start(MyApplication.getInstance());
            }
        }, 5 * 1000);
        mMainTabRadioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3 * 1000);
    }

    /**
     * 恢复已保存的Fragment，没有保存状态时选中首页
     */
    private void processSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mMainTab1.setChecked(true);
        } else {
            // 读取保存数据
            // 切换Fragment
            mFragmentManager = getSupportFragmentManager();

            // After recreation the fragment manager already holds the tab fragments. Looking them
            // up by tag reuses them, so the showX methods do not add a second instance under the
            // same tag.
            mIndexFragment = (IndexFragment) mFragmentManager.findFragmentByTag(TAB_INDEX);
            mRecallFragment = (RecallFragment) mFragmentManager.findFragmentByTag(TAB_RECALL);
            mHomeMessageFragment = (HomeMessageFragment) mFragmentManager.findFragmentByTag(TAB_MESSAGE);
            mMineFragment = (MineFragment) mFragmentManager.findFragmentByTag(TAB_MINE);

            showIndex();
        }
    }

    private void initListener() {
        mMainTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // main_tab3 has no case here. Checking it changes no fragment; the send action
                // lives on mIvSend.
                switch (checkedId) {
                    case R.id.main_tab1:
                        showIndex();
                        break;

                    case R.id.main_tab2:
                        showRecall();
                        break;

                    case R.id.main_tab4:
                        showMessage();
                        break;

                    case R.id.main_tab5:
                        showMine();
                        break;
                }
            }
        });


        mMainTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup.check with the id that is already checked fires no change, so tapping
                // the current tab does not re-show it.
                mMainTabRadioGroup.check(v.getId());
            }
        });
        mMainTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainTabRadioGroup.check(v.getId());
            }
        });

        mIvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media picker is only offered to logged-in users.
                if (CommonHelper.isLogin(mContext)) {
                    mIvSend.setImageResource(R.drawable.ic_tab_matching_pressed);
                    SelectMediaDialog selectMediaDialog = new SelectMediaDialog()
                            .setListener(new SelectMediaDialog.Listener() {
                                @Override
                                public void selectPhotoAlbum() {
                                    // 多选图片
                                    PhotoPickerHelper.chooseMedia(MainActivity.this,
                                            18, 9, PhotoPickerHelper.Mode.MULTI_IMG);
                                }

                                @Override
                                public void selectVideo() {
                                    // 选择视频
                                    PhotoPickerHelper.chooseMedia(MainActivity.this, 17, 1
                                            , PhotoPickerHelper.Mode.VIDEO);
                                }

                                @Override
                                public void shootVideo() {
                                    requestedPermissions();
                                }
                            });
                    selectMediaDialog.show(getSupportFragmentManager());
                }
            }
        });
    }

    private void requestedPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // 跳转视频录制页面
                mShootVideoFile = MediaHelper.chooseVideoFromCamera(mContext, RequestCode.SHOOT_VIDEO);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };
        // Camera recording starts only after storage and camera permissions are granted. A denial
        // leaves mShootVideoFile unchanged.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setGotoSettingButton(true)
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .check();
    }

    private void showIndex() {
        if (mIndexFragment == null) {
            mIndexFragment = new IndexFragment();
        }
        // Each fragment is added to fl_content only once. Afterwards it is only shown and hidden.
        if (!mIndexFragment.isAdded()) {
            // commitAllowingStateLoss avoids the exception commit throws after the state has been
            // saved. A tab switch at that point may then be lost on recreation.
            mFragmentManager.beginTransaction().add(R.id.fl_content, mIndexFragment, TAB_INDEX).commitAllowingStateLoss();
        }
        showFragment(mIndexFragment);
    }

    private void showRecall() {
        if (mRecallFragment == null) {
            mRecallFragment = new RecallFragment();
        }
        if (!mRecallFragment.isAdded()) {
            mFragmentManager.beginTransaction().add(R.id.fl_content, mRecallFragment, TAB_RECALL).commitAllowingStateLoss();
        }
        showFragment(mRecallFragment);
    }

    private void showMessage() {
        if (mHomeMessageFragment == null) {
            mHomeMessageFragment = new HomeMessageFragment();
        }
        if (!mHomeMessageFragment.isAdded()) {
            mFragmentManager.beginTransaction().add(R.id.fl_content, mHomeMessageFragment, TAB_MESSAGE).commitAllowingStateLoss();
        }
        showFragment(mHomeMessageFragment);
    }

    private void showMine() {
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        if (!mMineFragment.isAdded()) {
            mFragmentManager.beginTransaction().add(R.id.fl_content, mMineFragment, TAB_MINE).commitAllowingStateLoss();
        }
        showFragment(mMineFragment);
    }

    /**
     * Keeps exactly one tab visible. The first call only shows; later calls show the new fragment
     * and hide the current one. Picking the current fragment again issues no transaction. When the
     * manager is null, nothing changes, including mCurrentFragment.
     */
    private void showFragment(BaseFragment fragment) {
        if (mFragmentManager != null) {
            if (mCurrentFragment == null) {
                mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else if (fragment != mCurrentFragment) {
                mFragmentManager.beginTransaction().show(fragment).hide(mCurrentFragment).commitAllowingStateLoss();
            }
            mCurrentFragment = fragment;
        }
    }

    /**
     * 解析intent
     */
    private boolean parseIntent() {
        // The checks run in a fixed order and the first match wins. Each handled extra except
        // log_out is removed, so parsing the same intent again does not repeat the action.
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // Only P2P notifications open a session. Other session types are still consumed and
            // the method returns true.
            switch (message.getSessionType()) {
                case P2P:
                    NimUIKitImpl.startP2PSession(this, message.getSessionId());

                    break;
            }
            return true;
        }
        String account = intent.getStringExtra("account");
        if (intent.hasExtra("from_notification") && !TextUtils.isEmpty(account)) {
            intent.removeExtra("from_notification");
            NimUIKitImpl.startP2PSession(mContext, account);
            return true;
        }
        // This extra is acted on only while a call is active. Otherwise it stays on the intent and
        // parsing falls through.
        if (intent.hasExtra("INTENT_ACTION_AVCHAT") && AVChatProfile.getInstance().isAVChatting()) {
            intent.removeExtra("INTENT_ACTION_AVCHAT");
            Intent localIntent = new Intent();
            localIntent.setClass(this, CommonAVChatActivity.class);
            startActivity(localIntent);
            return true;
        }
        if (intent.hasExtra("log_out")) {
            LoginByPhoneActivity.start(mContext);
            return true;
        }

        return false;
    }

    /**
     * Called with true in init and false in onDestroy. The NIM observers, reminder callback and
     * mute callback follow the flag. The two server unread requests run on both calls and return
     * early when logged out.
     */
    private void registerObserver(boolean register) {
        requestCommunityMessageUnRead();
        requestUnReadSystemMessage();

        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        registerMsgUnreadInfoObserver(register);
        registerSystemMessageObservers(register);
        registerMsgMuteObserver(register);
        registerObserver();
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage broadcastMessage) {
                getBroadcastCustom(broadcastMessage);
            }
        }, register);
    }


    /**
     * Local NIM unread counts, read only when logged in. It is also called again from onLogin.
     */
    private void registerObserver() {
        if (!AccountRepository.isLogin()) {
            return;
        }
        requestSystemMessageUnreadCount();
        requestContactsMessageUnreadCount();
    }


    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * 注册消息免打扰
     *
     * @param register true or false
     */
    private void registerMsgMuteObserver(boolean register) {
        if (register) {
            VoiceManager.getInstance().registerVoiceManager(this);
        } else {
            VoiceManager.getInstance().unRegisterVoiceManager(this);
        }
    }

    /**
     * 注册/注销系统消息未读数变化
     */
    private void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver,
                register);
    }


    /**
     * 查询系统消息未读数
     */
    private void requestSystemMessageUnreadCount() {
        // A blocking query that runs on the calling thread.
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
        ReminderManager.getInstance().updateContactUnreadNum(unread);
    }

    /**
     * 查询会话消息未读总数
     */
    private void requestContactsMessageUnreadCount() {

        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        ReminderManager.getInstance().updateSessionUnreadNum(unreadNum);

    }

    /**
     * For items other than 3, the message badge shows the reminder manager's total across all
     * items, not the changed item's own count.
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        // id 为 3 时更新动态页角标，其余更新消息页角标
        if (item.getId() == 3) {
            mRecallBadgeView.setBadgeNumber(item.getUnread());
        } else
            showMainMessageRedDot(ReminderManager.getInstance().getTotalUnreadNum());
    }

    @Override
    public void onMessageMute(boolean mute) {
        mMessageMute = mute;
    }

    @Override
    public void onVideoMute(boolean mute) {

    }

    /**
     * Every broadcast fetches the custom list again and uses its first entry. An empty or null
     * list drops the broadcast. The broadcast content is replayed as an unread incoming P2P
     * message from that account.
     */
    private void getBroadcastCustom(BroadcastMessage broadcastMessage) {

        mUserRepository.getCustom(new DataListCallBack<UserBean>() {
            @Override
            public void onSuccess(ListData<UserBean> data) {
                // A null or empty result returns before anything is stored, so the previously
                // saved custom id stays in place.
                if (data == null || data.getSize() <= 0) {
                    return;
                }
                String userName = data.getList().get(0).userName;
                if (!TextUtils.isEmpty(userName)) {
                    Log.d("main", userName);

                    UserPreferences.setCustomId(userName);
                    AccountRepository.saveUserCustom(userName);

                    IMMessage textMessage = MessageBuilder.createTextMessage(userName, SessionTypeEnum.P2P, broadcastMessage.getContent());
                    textMessage.setDirect(MsgDirectionEnum.In);
                    textMessage.setFromAccount(userName);
                    textMessage.setStatus(MsgStatusEnum.unread);
                    NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), MainActivity.this);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getFirstCustom() {
        mUserRepository.getCustom(new DataListCallBack<UserBean>() {
            @Override
            public void onSuccess(ListData<UserBean> data) {
                if (data == null || data.getSize() <= 0) {
                    return;
                }
                String userName = data.getList().get(0).userName;
                if (!TextUtils.isEmpty(userName)) {
                    Log.d("main", userName);

                    // The custom account is stored both in UserPreferences and in
                    // AccountRepository. sendCustomSummary reads the repository copy.
                    UserPreferences.setCustomId(userName);

                    AccountRepository.saveUserCustom(userName);

                    requestMessages(true);
                }

            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), MainActivity.this);

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Only the first message in a batch decides whether a sound plays. Call attachments and avchat
     * messages never play it, and only P2P messages do. Nothing plays while muted.
     */
    private void openSound(List<IMMessage> messages) {
        if (!mMessageMute) {
            IMMessage message = messages.get(0);

            /**
             * 为了去除音视频对页面的影响
             */
            if (message.getAttachment() instanceof AVChatAttachment) {

            } else if (message.getSessionType() == SessionTypeEnum.P2P && message.getMsgType() != MsgTypeEnum.avchat) {
                PaySystemSoundUtils.Companion.getInstance().play(mContext);
            }

        }
    }

    private void showMainMessageRedDot(int count) {

        mMessageBadgeView.setBadgeNumber(count);
    }

    private void requestUnReadSystemMessage() {
        if (!AccountRepository.isLogin()) {
            return;
        }
        mSystemRepository.getMessageCount("System", false, new DataCallBack<CountBean>() {
            @Override
            public void onSuccess(CountBean bean) {
                ReminderManager.getInstance().updateSystemMessageUnreadNum(bean.getCount());
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void requestCommunityMessageUnRead() {
        if (!AccountRepository.isLogin()) {
            return;
        }
        mSystemRepository.getMessageCount("Feed", false, new DataCallBack<CountBean>() {
            @Override
            public void onSuccess(CountBean bean) {

                int count = bean.getCount();
                mRecallBadgeView.setBadgeNumber(count);
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Both badges are cleared on logout so counts from the previous account do not remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logOut(LogoutEvent event) {
        mMessageBadgeView.setBadgeNumber(0);
        mRecallBadgeView.setBadgeNumber(0);
    }

    private void initPermissions() {
        TedPermission.with(this)
                .setPermissionListener(listener)
                .setGotoSettingButton(true)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.BROADCAST_STICKY,
                        Manifest.permission.RECORD_AUDIO
                )
                .check();
    }

    private void showBindPhoneDialog() {
        // Offered only to logged-in users whose SHARE_MEDIA.WEIXIN authorization is present. It
        // may be requested from both onLogin and the update check.
        if (UMShareAPI.get(mContext).isAuthorize(mContext, SHARE_MEDIA.WEIXIN) && AccountRepository.isLogin()) {
            bindPhoneInfo();
        }
    }

    private void bindPhoneInfo() {
        mUserRepository.bindPhoneInfo(new DataCallBack<BindPhoneInfoBean>() {
            @Override
            public void onSuccess(BindPhoneInfoBean bean) {
                // The dialog appears only when no mobile number is bound. One dialog instance is
                // created and reused across requests.
                if (TextUtils.isEmpty(bean.getMobile())) {
                    if (mBindPhoneDialog == null) {
                        mBindPhoneDialog = new BindPhoneDialog()
                                .setListener(new BindPhoneDialog.Listener() {

                                    @Override
                                    public void bindPhone(String telPhone, String verifyCode, VerifyCodeBean verifyCodeBean) {
                                        showProgressDialog("\u7ed1\u5b9a\u4e2d");
                                        postBindPhone(telPhone, verifyCode, verifyCodeBean);
                                    }
                                })
                                .init();
                    }
                    mBindPhoneDialog.show(getSupportFragmentManager());
                }


            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), MainActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 绑定手机号码
     */
    private void postBindPhone(String telPhone, String verifyCode, VerifyCodeBean verifyCodeBean) {
        PostBindPhoneBean postBean = new PostBindPhoneBean();
        postBean.setMobile(telPhone);

        PostBindPhoneBean.UserVerifyCodeApiBean verifyCodeApi = new PostBindPhoneBean.UserVerifyCodeApiBean();
        verifyCodeApi.setCode(verifyCode);
        // The code is sent together with the id of the verification request that issued it.
        verifyCodeApi.setId(verifyCodeBean.id);

        postBean.setUserVerifyCodeApi(verifyCodeApi);

        mUserRepository.bindPhone(postBean, new DataCallBack<BindPhoneBean>() {
            @Override
            public void onSuccess(BindPhoneBean bean) {
                ToastHelper.ShowToast("\u5df2\u7ed1\u5b9a", MainActivity.this);
                // The dialog closes only on success. The progress dialog closes in onComplete on
                // either outcome.
                mBindPhoneDialog.dismiss();
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), MainActivity.this);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });

    }

    /**
     * The order matters: the binding check, profile loading and local unread counts come first.
     * Then getFirstCustom stores the custom account and triggers the summary check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        showBindPhoneDialog();
        AccountInfoIntentService.start(this);
        UserProfileInfoLoadIntentService.start(this, true);
        registerObserver();
        getFirstCustom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRobotStatus(TokenOverdueEvent event) {
        // This subscriber already runs on the main thread, so the runnable executes immediately.
        // Expired tokens always lead to logout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.ShowToast("\u767b\u5f55\u5df2\u7ecf\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", MainActivity.this);
                LogoutUtils.logOut(MainActivity.this);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DownGiftSuccessEvent event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task to the background instead of finishing. The activity and its NIM
        // observers stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getGiftListener() {
    }

    /**
     * 检查软件更新
     */
    private void checkAppUpdate() {
        mSystemRepository.getUpdateInfo(new DataCallBack<UpdateInfoBean>() {
            @Override
            public void onSuccess(final UpdateInfoBean data) {
                // 需要更新
                if (data != null && data.hasNew) {
                    String versionNote = data.lastVersion.versionNote;
                    // The regex "\\\\n" matches a literal backslash followed by n. Escaped line
                    // breaks in the notes become real ones; for example "fix\nadd", with the two
                    // characters, becomes two lines.
                    versionNote = versionNote.replaceAll("\\\\n", "\n");

                    UpdateHelper.createUpdateDialog(MainActivity.this, data.lastVersion.url,
                            data.lastVersion.versionName, versionNote, new UpdateHelper.UpdateListener() {
                                @Override
                                public void onUpdate(String content) {
                                    // On a forced update the notice cannot be dismissed, and
                                    // cancelling finishes the activity.
                                    if (data.forceFlag) { // 强制更新
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                                                .setTitle("\u63d0\u793a")
                                                .setMessage(content);

                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (data.forceFlag) {
                                        ToastHelper.ShowToast("\u9700\u8981\u5b89\u88c5\u65b0\u7248\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528", MainActivity.this);
                                        finish();
                                    }
                                }
                            });
                }

                if (data != null && data.appConfig != null) {
                    // The key is looked up exactly as spelled here, and only the exact value
                    // "TRUE" asks for a phone binding.
                    String require = data.appConfig.get("REQIURE_BIND_MOBILE");
                    if ("TRUE".equals(require)) {
                        showBindPhoneDialog();
                    }
                }
            }

            // Update check failures are ignored, so startup continues without prompting.
            @Override
            public void onError(ApiErrorBean bean) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 请求消息
     */
    private void requestMessages(final boolean sendCustomMessage) {
        // 延迟查询最近联系人
        handler.postDelayed(new Runnable() { //最近联系人
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Any result other than code 200, or a null list, drops this refresh
                        // silently. Neither the summary nor the unread count is updated until the
                        // next trigger.
                        if (code != 200 || recents == null) {
                            return;
                        }

                        // true comes only from getFirstCustom after login and may insert the
                        // summary message. false comes from incoming messages and only refreshes
                        // the session unread total.
                        if (sendCustomMessage) {
                            sendCustomSummary(recents);
                        } else {
                            requestContactsMessageUnreadCount();
                        }
                    }
                });
            }
        }, 250);
    }

    private void sendCustomSummary(List<RecentContact> recents) {
        if (recents == null) {
            return;
        }
        if (!AccountRepository.isLogin()) {
            return;
        }

        String selfAccount = AccountRepository.getUserProfiles().userName;
        String custom = AccountRepository.getUserCustom();

        // If the logged-in user is the custom account, no summary is created, so an account never
        // gets a summary message from itself.
        if (selfAccount.equals(custom)) {
            return;
        }

        if (!TextUtils.isEmpty(custom)) {
            // Counts recent contacts whose id equals the custom account. Only a count of zero,
            // meaning no conversation exists yet, creates the summary. For example, recents [a,
            // custom, b] gives 1, and nothing is sent.
            int i = 0;
            for (RecentContact recent : recents) {
                if (recent.getContactId().equals(custom)) {
                    i++;
                }
            }

            if (i == 0) {
                // The message is built as incoming, from the custom account and unread. It shows
                // up as a received, unread conversation rather than one sent by the user.
                IMMessage textMessage = MessageBuilder.createTextMessage(custom, SessionTypeEnum.P2P, getResources().getString(R.string.custom_summary));
                textMessage.setDirect(MsgDirectionEnum.In);
                textMessage.setFromAccount(custom);
                textMessage.setStatus(MsgStatusEnum.unread);
                NIMClient.getService(MsgService.class).sendMessage(textMessage, true);
            }
        }


    }


    /**
     * The NIM observers, reminder and mute callbacks, EventBus subscription and pending delayed
     * queries are all released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSocialProfilesRepository.onDestroy();
        mGiftRepository.onDestroy();
        mSystemRepository.onDestroy();
        mUserRepository.onDestroy();
        registerObserver(false);
        EventBus.getDefault().unregister(this);
        PaySystemSoundUtils.Companion.getInstance().onStop();
        handler.removeCallbacksAndMessages(null);
        GlideApp.get(mContext).clearMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaBean mediaBean;
        switch (requestCode) {
            // Uses the file stored when recording started. An IOException, or a null bean, means
            // nothing is posted.
            case RequestCode.SHOOT_VIDEO:
                // 拍摄的视频
                try {
                    mediaBean = PhotoPickerHelper.getVideoAndSetPreview(mShootVideoFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaBean = null;
                }
                if (mediaBean != null) {
                    SendCommunityActivity.Companion.sendVideo(mContext, SendCommunityActivity.Companion.getVIDEO(),
                            mediaBean.urlPath, mediaBean.previewPath);
                }
                break;
            // Codes 2 and 156 are forwarded to the recall fragment only if it has been created;
            // otherwise the result is dropped.
            case RequestCode.RECALL_SHOOT_VIDEO:
                if (mRecallFragment != null)
                    mRecallFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 17:
                // 相册选择的视频
                try {
                    // An IOException here also leaves mediaBean null, so nothing is sent.
                    mediaBean = PhotoPickerHelper.getVideoAndSetPreview(Boxing.getResult(data), mContext, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaBean = null;
                }
                if (mediaBean != null) {
                    SendCommunityActivity.Companion.sendVideo(mContext, SendCommunityActivity.Companion.getVIDEO(),
                            mediaBean.urlPath, mediaBean.previewPath);
                }
                break;
            case 18:
                // 多选图片
                ArrayList<BaseMedia> baseMedia = PhotoPickerHelper.getResult(data);
                // A null or empty selection sends nothing. Otherwise every picked path is passed
                // on in selection order.
                if (baseMedia != null && baseMedia.size() > 0) {
                    ArrayList<String> imgs = new ArrayList<>();
                    for (BaseMedia media : baseMedia) {
                        imgs.add(media.getPath());
                    }
                    SendCommunityActivity.Companion.sendImages(mContext, SendCommunityActivity.Companion.getIMAGE(), imgs);
                }
                break;

            case 156:
                if (mRecallFragment != null)
                    mRecallFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
