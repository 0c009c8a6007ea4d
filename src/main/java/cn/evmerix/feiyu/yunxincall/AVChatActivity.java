/*
 * Runs a one-to-one audio or video call screen on the NIM AVChat SDK, for both incoming and
 * outgoing calls. onCreate validates the launching intent, builds AVChatUI (which owns the call
 * session and its views), registers the SDK, message, timeout and phone-state observers, then
 * starts either the incoming or the outgoing flow; onDestroy unregisters them through the same
 * method. Observers and SDK callbacks filter by the current chat id and drive AVChatUI, the ring
 * player, the notification helper and an optional OnCallStatusListener. Locally captured video
 * frames pass through onVideoFrameFilter, which lazily creates a VideoEffect for beauty filtering,
 * while a face panel lets the user preview a filter and its strengths and save them through
 * AccountRepository.
 */
package cn.evmerix.feiyu.yunxincall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.user.FreeSettingBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.receiver.PhoneCallStateObserver;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatNotification;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatSoundPlayer;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatSurface;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatTimeoutObserver;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatUI;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatVideo;
import cn.evmerix.feiyu.yunxincall.constant.CallHangUpEnum;
import cn.evmerix.feiyu.yunxincall.constant.CallStateEnum;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.help.ShowGiftAnimationHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffect.FilterType;
import com.netease.vcloud.video.effect.VideoEffectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

/**
 * 音视频界面
 */

public class AVChatActivity extends UI implements AVChatUI.AVChatListener, AVChatStateObserver, AVChatSurface.TouchZoneCallback, View.OnClickListener {
    /**
     * Intent extra holding the serialized AVChatData of an incoming call; read only when
     * KEY_SOURCE is FROM_BROADCASTRECEIVER.
     */
    public static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
    /**
     * Intent extra with the peer account for an outgoing call; it becomes receiverId.
     */
    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    /**
     * Int extra with the AVChatType value of an outgoing call; checkSource accepts only the AUDIO
     * or VIDEO value.
     */
    public static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    /**
     * Boolean extra that selects the incoming flow in onCreate and fills mIsInComingCall; when
     * absent the outgoing flow runs.
     */
    public static final String KEY_IN_CALLING = "KEY_IN_CALLING";
    public static final String INTENT_ACTION_AVCHAT = "INTENT_ACTION_AVCHAT";
    /**
     * Int extra naming who launched the screen; checkSource accepts only FROM_BROADCASTRECEIVER
     * and FROM_INTERNAL, so FROM_NOTIFICATION and a missing value both end the activity.
     */
    public static final String KEY_SOURCE = "source";
    /**
     * When true, onResume skips resumeVideo after a pause; the value is also handed to AVChatUI.
     */
    public static final String IS_VOICE_MODE = "is_open_camera";   //开启语音模式，即拨出语音电话
    /**
     * Int extra read into mHostProfileId, default -1, and passed on to outGoingCalling.
     */
    public static final String HOST_ID = "host_id";
    public static final String USER_ID = "user_id";
    public static final String TAG = "AVChatActivity";
    /**
     * 消息来源
     **/
    public static final int FROM_BROADCASTRECEIVER = 0;//广播接收到的消息
    public static final int FROM_INTERNAL = 1;//应用内部激发
    public static final int FROM_NOTIFICATION = 2;
    public static final int FROM_UNKNOWN = -1;
    /**
     * While true, onCreate finishes at once; onDestroy sets it back to true, so it has to be false
     * at each launch for the screen to open.
     */
    public static boolean needFinish = true;
    /**
     * Peer account: from KEY_ACCOUNT when calling out, from the AVChatData account when called;
     * used to filter incoming text messages and to set up the notifier.
     */
    public String receiverId;
    /**
     * Assigned in this class only by parseIncomingIntent, so it is null on the outgoing path.
     */
    public AVChatData avChatData;
    /**
     * AVChatType value of the call as launched; checkSource validates it and onCallEstablished
     * uses it to choose the audio or the video layout.
     */
    private int state;
    private boolean isVoiceMode;
    private int hostId;
    private int markMode;
    /**
     * Created in onCreate after the call flow starts; the notifier helpers null-check it because
     * onDestroy can run after an early finish.
     */
    private AVChatNotification notifier;
    /**
     * 界面控制管理
     **/
    public AVChatUI avChatUI;
    /**
     * Set by finish(); keeps onStop from posting the ongoing-call notification while the screen is
     * closing.
     */
    private boolean isUserFinish = false;
    //来电标记
    public boolean mIsInComingCall = false;
    /**
     * False until onCallEstablished; a peer hang-up on an incoming call before then is treated as
     * a missed call.
     */
    private boolean isCallEstablished = false;
    /**
     * Lets onResume restore audio and video only after a real pause, not on the first resume after
     * onCreate.
     */
    private boolean hasOnPause = false;
    /**
     * ***************************美颜 start **********************
     */
    private SeekBar videoBeautyDipStrengthControlSb;                              //磨皮视频磨皮进度控制
    private SeekBar videoBeautyContrastStrengthControlSb;                          //美白视频进度控制
    /**
     * Filter strength in the 0..1 range, from the contrast seek bar as progress / 100f or from the
     * saved setting.
     */
    private float mCurrentContrastStrengthControl;
    /**
     * Beauty level from the dip seek bar as progress / 20 with integer division, e.g. progress 59
     * gives 2; getFreeType maps it back to progress as level * 20.
     */
    private int mCurrentDipStrengthControl;

    //美颜面板
    private View mFaceLayout;

    private LinearLayout mBlackAndWhiteLayout;                                        //黑白噪点素描滤镜布局
    private LinearLayout mWhiteAndDelicateLayout;                                     //美白粉嫩滤镜布局
    private LinearLayout mFarBackLayout;                                              //远古时代滤镜布局
    private LinearLayout mBeautyOriginLayout;                                         //原图滤镜布局
    private LinearLayout mBeautyNaturalLayout;                                        //自然滤镜布局

    private ImageView mBlackAndWhiteView;                                           //黑白噪点素描滤镜

    private ImageView mWhiteAndDelicateView;                                        //美白粉嫩滤镜
    private ImageView mFarBackView;                                                 //远古时代滤镜
    private ImageView mBeautyOriginView;                                            //原图滤镜
    private ImageView mBeautyNaturalView;                                           //自然滤镜
    private LinearLayout mBeautyStrength;
    // 美颜滤镜
    private RelativeLayout mBeautyBlank;
    private LinearLayout mBackgroundBeautyContentView;
    private TextView mBeautyButtonCancel;
    private TextView mBeautyButtonConfirm;
    private TextView mBeautyOriginTv;
    private TextView mBeautyNatural;
    private TextView mBlackAndWhiteViewTv;
    private TextView mWhiteAndDelicateViewTv;
    private TextView mFarBackViewTv;
    private VideoEffect mVideoEffect;
    /**
     * Each filter choice updates mCurrentFilterType and applies it at once through setFreeSetting
     * as a live preview, shows the strength controls for every filter but the original, and
     * selects exactly one filter layout. Confirm and a tap on the blank area hide the panel and
     * save the choice; cancel only hides it, so the previewed filter stays applied but is not
     * saved.
     */
    private View.OnClickListener mFaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.video_buffing_strength_ll) {
            } else if (id == R.id.video_beauty_button_cancel_tv) {//取消
                mFaceLayout.setVisibility(View.GONE);
                getSupportFragmentManager();
            } else if (id == R.id.video_beauty_black_and_white_ll) {//--黑白
                mCurrentFilterType = FilterType.whiten;
                setFreeSetting();
                mBeautyStrength.setVisibility(View.VISIBLE);
                mBeautyOriginLayout.setSelected(false);
                mBeautyNaturalLayout.setSelected(false);
                mFarBackLayout.setSelected(false);
                mWhiteAndDelicateLayout.setSelected(false);
                mBlackAndWhiteLayout.setSelected(true);
            } else if (id == R.id.video_beauty_white_and_delicate_ll) {     //--素描
                mCurrentFilterType = FilterType.pixar;
                setFreeSetting();
                mBeautyStrength.setVisibility(View.VISIBLE);
                mBeautyOriginLayout.setSelected(false);
                mBeautyNaturalLayout.setSelected(false);
                mFarBackLayout.setSelected(false);
                mWhiteAndDelicateLayout.setSelected(true);
                mBlackAndWhiteLayout.setSelected(false);
            } else if (id == R.id.video_beauty_far_back_ll) {//--哥特
                mCurrentFilterType = FilterType.tender;
                setFreeSetting();
                mBeautyStrength.setVisibility(View.VISIBLE);
                mBeautyOriginLayout.setSelected(false);
                mBeautyNaturalLayout.setSelected(false);
                mFarBackLayout.setSelected(true);
                mWhiteAndDelicateLayout.setSelected(false);
                mBlackAndWhiteLayout.setSelected(false);
            } else if (id == R.id.video_beauty_confirm_tv) {//确定
                mFaceLayout.setVisibility(View.GONE);
                setFreeType(mCurrentFilterType);
            } else if (id == R.id.video_beauty_origin_layout) {//原图
                mBeautyStrength.setVisibility(View.GONE);
                mCurrentFilterType = FilterType.none;
                setFreeSetting();
                mBeautyOriginLayout.setSelected(true);
                mBeautyNaturalLayout.setSelected(false);
                mFarBackLayout.setSelected(false);
                mWhiteAndDelicateLayout.setSelected(false);
                mBlackAndWhiteLayout.setSelected(false);

            } else if (id == R.id.video_beauty_natural_layout) {//自然
                mCurrentFilterType = FilterType.nature;
                setFreeSetting();
                mBeautyStrength.setVisibility(View.VISIBLE);
                mBeautyOriginLayout.setSelected(false);
                mBeautyNaturalLayout.setSelected(true);
                mFarBackLayout.setSelected(false);
                mWhiteAndDelicateLayout.setSelected(false);
                mBlackAndWhiteLayout.setSelected(false);
            } else if (id == R.id.video_beauty_blank_view) {
                mFaceLayout.setVisibility(View.GONE);
                setFreeType(mCurrentFilterType);
            }
        }
    };
    /***************************** incoming message ***************************/
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    final List<IMMessage> rooMessageList = new ArrayList<IMMessage>();
                    for (IMMessage msg : messages) {
                        if (msg.getSessionType() == SessionTypeEnum.P2P) {   //跟自己的单聊消息才会显示在聊天消息界面
                            System.out.println("收到消息~~" + msg.getContent() + "--message.getMsgType()--" + msg.getMsgType());
                            if (msg.getMsgType() == MsgTypeEnum.custom) {
                                String giftType = msg.getAttachment().toJson(true);
                                startGiftAnimation(giftType);
                            } else if (msg.getMsgType() == MsgTypeEnum.text) {
                                if (mIsInComingCall) {
                                    if (avChatData != null && msg.getFromAccount().equals(avChatData.getAccount())) {
                                        rooMessageList.add(msg);
                                    }
                                } else {
                                    if (receiverId != null && msg.getFromAccount().equals(receiverId)) {
                                        rooMessageList.add(msg);
                                    }
                                }
                            }
                        }
                    }
                    // Matching text messages go to the video view as one batch; setChatListData
                    // touches views, so it is posted to the UI thread.
                    if (rooMessageList.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avChatUI.getAVChatVideo().setChatListData(rooMessageList);
                            }
                        });
                    }
                }
            };
    /***************************** signaling notification ***************************/
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ack) {
            AVChatData avChatData = avChatUI.getAvChatData();
            if (avChatData == null || avChatData.getChatId() != ack.getChatId()) {
                return;
            }
            AVChatSoundPlayer.instance().stop();
            // Busy: tells the user, plays the busy tone and closes the session with code 6, then
            // reports cancel to the listener.
            if (ack.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                ToastHelper.ShowToast("对方正在忙碌请稍后再拨", AVChatActivity.this);
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.PEER_BUSY);
                avChatUI.closeSessions(6);
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.cancel();
                }
            } else if (ack.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                // Reject: reports cancel, then closes RTC before closing the session with code 5.
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.cancel();
                }
                avChatUI.closeRtc();
                avChatUI.closeSessions(5);
            } else if (ack.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                //对方同意接通， 这个时候还没建立连接
                avChatUI.isCallEstablish.set(true);
                // Camera switching is opened only after the callee agrees; the establish flag is
                // set before the listener hears accepted.
                avChatUI.canSwitchCamera = true; // 接通以后才允许切换摄像头
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.accepted();
                }
            }
        }
    };
    /**
     * Treats the content of every received custom notification as a gift type and queues its
     * animation, the same path custom messages take.
     */
    Observer<CustomNotification> commandObserver =
            new Observer<CustomNotification>() {
                @Override
                public void onEvent(CustomNotification message) {
                    String giftType = message.getContent();
                    startGiftAnimation(giftType);
                }
            };
    /***************************** signaling timeout ***************************/
    Observer<Integer> timeoutObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer type) {
            avChatUI.setCalHangUpEnum(CallHangUpEnum.HANG_UP);
            avChatUI.onHangUp();
            ToastHelper.ShowToast("未接通", AVChatActivity.this);
            if (mIsInComingCall) {
                activeMissCallNotifier();
            }
            if (mOnCallStatusListener != null) {
                mOnCallStatusListener.cancel();
            }
            AVChatSoundPlayer.instance().stop();
        }
    };
    /***************************** auto hang up for local phone coming ***************************/
    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer state) {
            AVChatSoundPlayer.instance().stop();
            avChatUI.closeSessions(6);
        }
    };
    /***************************** call control ***************************/
    Observer<AVChatControlEvent> callControlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent netCallControlNotification) {
            // handleCallControl applies its own chat id check before acting.
            handleCallControl(netCallControlNotification);
        }
    };
    /***************************** call hang up ***************************/
    public static AVChatCommonEvent LastHangUpInfo;
    /**
     * Handles the peer hanging up the current chat: notifies the listener, stops sound, closes RTC
     * and then the session with code 14, the same code used for an invalid channel in
     * handleWithConnectServerResult, and removes the ongoing-call notification.
     */
    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent info) {
            System.out.println("AVChatCommonEvent-->" + info.getEvent().name());
            AVChatData avChatData = avChatUI.getAvChatData();
            if (avChatData == null || avChatData.getChatId() != info.getChatId()) {
                return;
            }
            // 对方挂断
            if (mOnCallStatusListener != null) {
                mOnCallStatusListener.disconnected();
            }
            AVChatSoundPlayer.instance().stop();
            avChatUI.closeRtc();
            avChatUI.closeSessions(14);
            cancelCallingNotifier();
            //来电且未接听，视为未接；
            if (mIsInComingCall && !isCallEstablished) {
                LastHangUpInfo = null;
                ToastHelper.ShowToast("对方挂断了电话", AVChatActivity.this);
                activeMissCallNotifier();
            }
        }
    };
    /**
     * Handles the call being answered or rejected on another client, as the toast text states; the
     * client type is mapped to a name, e.g. 4 gives Windows, and only known types show the toast.
     * Once the chat id matches, the session is closed with code -1 whether or not a toast
     * appeared.
     */
    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ack) {
            AVChatData avChatData = avChatUI.getAvChatData();
            if (avChatData == null || avChatData.getChatId() != ack.getChatId()) {
                return;
            }
            AVChatSoundPlayer.instance().stop();
            String client = null;
            switch (ack.getClientType()) {
                case 1:
                    client = "Android";
                    break;
                case 2:
                    client = "iOS";
                    break;
                case 4:
                    client = "Windows";
                    break;
                case 16:
                    client = "Web";
                    break;
                case 64:
                    client = "Mac";
                    break;
            }
            if (client != null) {
                // Any event other than CALLEE_ONLINE_CLIENT_ACK_AGREE is reported as a rejection.
                String option = ack.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                Toast.makeText(AVChatActivity.this, "通话已在" + client + "端被" + option, Toast.LENGTH_SHORT).show();
            }
            avChatUI.closeSessions(-1);
        }
    };
    /***************************** user status ***************************/
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // 不会自动重新登录时结束通话界面
            if (code.wontAutoLogin()) {
                // The ring is stopped before finish() so it does not keep playing once the screen
                // is gone.
                AVChatSoundPlayer.instance().stop();
                finish();
            }
        }
    };
    /**
     * Volatile because onDestroy sets it on the main thread while onVideoFrameFilter reads it on
     * the frame thread; once true, frames pass untouched and the effect is never recreated.
     */
    private volatile boolean isUninitVideoEffect = false;
    private boolean mIsmWaterMaskAdded = false;
    /**
     * A markMode equal to this value turns off mirrored dual output in onVideoFrameFilter.
     */
    private final int VIDEO_MARK_MODE_CLOSE = 0;
    // for customization
    private ShowGiftAnimationHelper mAnimationHelper;
    public GifImageView mGiftAnimationView;
    /**
     * Optional single listener; every call site null-checks it before calling.
     */
    private OnCallStatusListener mOnCallStatusListener;
    private AlertDialog mNiceDialog;
    public int mHostProfileId;
    public int mUserProfileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkSource parses the intent into avChatData, receiverId and state; a blocked launch or
        // an invalid source finishes before any observer is registered or AVChatUI exists.
        if (needFinish || !checkSource()) {
            finish();
            return;
        }
        AVChatProfile.getInstance().activityLaunched();
        mIsInComingCall = getIntent().getBooleanExtra(KEY_IN_CALLING, false);
        // A missing IS_VOICE_MODE extra keeps the field's current value, which is false on a new
        // instance.
        isVoiceMode = getIntent().getBooleanExtra(IS_VOICE_MODE, isVoiceMode);
        mHostProfileId = getIntent().getIntExtra(HOST_ID, -1);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.avchat_activity, null);
        setContentView(layout);
        findView(layout);
        mAnimationHelper = new ShowGiftAnimationHelper(this, mGiftAnimationView);
        // findView must run before these two lines: the animation helper needs mGiftAnimationView
        // and AVChatUI gets the inflated layout. A failed init finishes before the call is marked
        // as active in AVChatProfile.
        avChatUI = new AVChatUI(this, layout, this, mIsInComingCall, isVoiceMode);
        if (!avChatUI.init(AVChatActivity.this)) {
            finish();
            return;
        }
        AVChatProfile.getInstance().setAVChatting(true);
        // 美颜开关点击回调函数
        avChatUI.getAVChatVideo().setOnOpenFaceListener(new AVChatVideo.OnOpenFaceListener() {
            @Override
            public void onOpenFaceListener() {
                // API level 19 or lower gets a toast instead of the panel, matching
                // onVideoFrameFilter, which never filters frames on those levels.
                if (Build.VERSION.SDK_INT <= 19) {
                    ToastHelper.ShowToast("该手机系统不支持美颜功能，请升级您的系统", AVChatActivity.this);
                } else {
                    mFaceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //磨皮
        videoBeautyDipStrengthControlSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Integer division maps progress to a beauty level, e.g. 45 gives 2; the level is
                // stored even while no effect exists, so setFreeSetting can apply it later.
                mCurrentDipStrengthControl = seekBar.getProgress() / 20;
                if (mVideoEffect != null) {
                    mVideoEffect.setBeautyLevel(mCurrentDipStrengthControl);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        //美白
        videoBeautyContrastStrengthControlSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlike the dip bar, nothing is stored while no effect exists, e.g. before the
                // first local video frame.
                if (mVideoEffect == null) {
                    return;
                }
                // Progress 50 becomes filter level 0.5f.
                mCurrentContrastStrengthControl = seekBar.getProgress() / 100f;
                mVideoEffect.setFilterLevel(mCurrentContrastStrengthControl);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // 注册监听
        registerNetCallObserver(true);
        if (mIsInComingCall) {
            inComingCalling(); //被邀请方,初始化activity，接听或拒绝对方通话
        } else {
            outgoingCalling();
        }
        notifier = new AVChatNotification(this);
        // receiverId is filled by both parse methods and is preferred; the AVChatData account is
        // the fallback.
        notifier.init(receiverId != null ? receiverId : avChatData.getAccount());
        isCallEstablished = false;
        // Maps AVChatUI's call-progress events one to one onto OnCallStatusListener: success to
        // connecting, hang-up to disconnected, receive to accepted and cancel to cancel.
        avChatUI.setOnGoingCallingListener(new AVChatUI.OnGoingCallingListener() {
            @Override
            public void onOutgoingSuccess() {
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.connecting();
                }
            }

            @Override
            public void onHangUp() {
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.disconnected();
                }
            }

            @Override
            public void onReceive() {
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.accepted();
                }
            }

            @Override
            public void onCancel() {
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.cancel();
                }
            }
        });
        LastHangUpInfo = null;
        initView();
    }

    /**
     * Looks up the gift view and the face panel controls and routes every panel click to
     * mFaceClickListener; the two seek bars get their listeners later in onCreate.
     */
    private void findView(View layout) {
        mFaceLayout = layout.findViewById(R.id.face_layout);
        mGiftAnimationView = (GifImageView) layout.findViewById(R.id.gift_layout).findViewById(R.id.gift_animation_view);
        mBlackAndWhiteLayout = (LinearLayout) mFaceLayout.findViewById(R.id.video_beauty_black_and_white_ll);
        mWhiteAndDelicateLayout = (LinearLayout) mFaceLayout.findViewById(R.id.video_beauty_white_and_delicate_ll);
        mFarBackLayout = (LinearLayout) mFaceLayout.findViewById(R.id.video_beauty_far_back_ll);
        mBeautyOriginLayout = (LinearLayout) mFaceLayout.findViewById(R.id.video_beauty_origin_layout);
        mBeautyNaturalLayout = (LinearLayout) mFaceLayout.findViewById(R.id.video_beauty_natural_layout);
        mBeautyStrength = (LinearLayout) mFaceLayout.findViewById(R.id.video_buffing_strength_ll);
        mBeautyBlank = (RelativeLayout) mFaceLayout.findViewById(R.id.video_beauty_blank_view);
        mBeautyButtonCancel = (TextView) mFaceLayout.findViewById(R.id.video_beauty_button_cancel_tv);
        mBeautyButtonConfirm = (TextView) mFaceLayout.findViewById(R.id.video_beauty_confirm_tv);
        // Searched in the activity's content rather than inside the face panel like the other
        // controls.
        mBackgroundBeautyContentView = (LinearLayout) findViewById(R.id.av_video_tiltle);
        mBeautyOriginTv = (TextView) mFaceLayout.findViewById(R.id.beautyOriginTv);
        mBeautyNatural = (TextView) mFaceLayout.findViewById(R.id.beautyNatural);
        mBlackAndWhiteViewTv = (TextView) mFaceLayout.findViewById(R.id.blackAndWhiteViewTv);
        mWhiteAndDelicateViewTv = (TextView) mFaceLayout.findViewById(R.id.whiteAndDelicateViewTv);
        mFarBackViewTv = (TextView) mFaceLayout.findViewById(R.id.farBackViewTv);

        mBeautyButtonConfirm.setOnClickListener(mFaceClickListener);
        mBeautyNatural.setOnClickListener(mFaceClickListener);
        mBeautyButtonCancel.setOnClickListener(mFaceClickListener);
        mBlackAndWhiteLayout.setOnClickListener(mFaceClickListener);
        mWhiteAndDelicateLayout.setOnClickListener(mFaceClickListener);
        mFarBackLayout.setOnClickListener(mFaceClickListener);
        mBeautyOriginLayout.setOnClickListener(mFaceClickListener);
        mBeautyNaturalLayout.setOnClickListener(mFaceClickListener);
        mBeautyStrength.setOnClickListener(mFaceClickListener);
        mBeautyBlank.setOnClickListener(mFaceClickListener);

        videoBeautyDipStrengthControlSb = findView(R.id.video_dermabrasion_strength_sb);
        videoBeautyContrastStrengthControlSb = findView(R.id.video_whitening_strength_sb);
        mBeautyOriginView = (ImageView) mFaceLayout.findViewById(R.id.video_beauty_origin_iv);
        mBeautyNaturalView = (ImageView) mFaceLayout.findViewById(R.id.video_beauty_natural_iv);
        mBlackAndWhiteView = (ImageView) mFaceLayout.findViewById(R.id.blackAndWhiteView);
        mWhiteAndDelicateView = (ImageView) mFaceLayout.findViewById(R.id.whiteAndDelicateView);
        mFarBackView = (ImageView) mFaceLayout.findViewById(R.id.farBackView);

    }

    /**
     * 点亮屏幕并保持常亮
     */
    private void dismissKeyguard() {
        // TURN_SCREEN_ON wakes the display for a call and KEEP_SCREEN_ON keeps it lit; called on
        // every resume and not cleared in this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Passing false adds FORCE_NOT_FULLSCREEN without clearing FULLSCREEN; the force flag is what
     * takes effect then.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Shared by the custom-message and custom-notification paths; the helper queues gift types,
     * and onPause and onDestroy pause and stop it.
     */
    public void startGiftAnimation(String giftType) {
        System.out.println("startGiftAnimation");
        mAnimationHelper.add(giftType);
    }

    /**
     * Replaces any earlier listener; passing null silences every status callback.
     */
    public void setOnCallStatusListener(OnCallStatusListener onCallStatusListener) {
        mOnCallStatusListener = onCallStatusListener;
    }

    @Override
    protected void onPause() {
        // Animation, video and voice are paused before super.onPause, and hasOnPause records the
        // pause for onResume.
        mAnimationHelper.onPause();
        System.out.println("==========   onPause    ==========");
        avChatUI.pauseVideo();
        avChatUI.pauseVoice();
        hasOnPause = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activeCallingNotifier(); // 语音、视频均需要切到后台就开启提醒通知
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; audio and video are restored only after a pause, and video only
        // outside voice mode.
        dismissKeyguard();
        cancelCallingNotifier();// 音视频有一个在前台时就去掉提醒
        if (hasOnPause) {
            if (!isVoiceMode) {// 不是语音模式要打开摄像头
                avChatUI.resumeVideo();
            }
            avChatUI.resumeVoice(); //语音/视频 resume处理
            hasOnPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Each step null-checks because onCreate can finish before avChatUI, the helper, the
        // notifier or the effect exist; dialogs are dismissed only while attached (isAdded).
        LastHangUpInfo = null;
        if (avChatUI != null) {
            AlertDialog dialog = avChatUI.getHangUpDialog();
            if (dialog != null && dialog.isAdded()) {
                dialog.dismiss();
            }
            if (avChatUI.getAVChatVideo() != null && avChatUI.getAVChatVideo().getChatMessageDialog() != null
                    && avChatUI.getAVChatVideo().getChatMessageDialog().isAdded()) {
                avChatUI.getAVChatVideo().getChatMessageDialog().dismiss();
            }
        }
        if (mAnimationHelper != null) {
            mAnimationHelper.stop();
        }
        super.onDestroy();
        AVChatProfile.getInstance().setAVChatting(false);
        // Unregisters the same observer objects that onCreate registered.
        registerNetCallObserver(false); // 取消监听
        cancelCallingNotifier();
        AVChatSoundPlayer.instance().stop(); //来电铃声
        // Reset so the next launch is blocked until it is cleared again.
        needFinish = true;
        // The effect was created on the frame thread and is released on that thread on teardown.
        if (mVideoEffect != null && mVideoEffectHandler != null) {
            // Set before posting so frames arriving in the meantime pass untouched instead of
            // recreating the effect; the local copy keeps the posted task bound to this effect
            // instance.
            isUninitVideoEffect = true;
            final VideoEffect effect = mVideoEffect;
            mVideoEffectHandler.post(new Runnable() {
                @Override
                public void run() {
                    effect.unInit();
                    mVideoEffect = null;
                }
            });
        }
    }

    /**
     * **************************** 初始化 **********************************
     */
    private boolean checkSource() {
        // FROM_BROADCASTRECEIVER passes after reading the call data; FROM_INTERNAL passes only
        // when the parsed type equals AVChatType.VIDEO's or AUDIO's value; any other source,
        // including FROM_NOTIFICATION, returns false and onCreate finishes.
        switch (getIntent().getIntExtra(KEY_SOURCE, FROM_UNKNOWN)) {
            case FROM_BROADCASTRECEIVER:
                parseIncomingIntent();
                return true;
            case FROM_INTERNAL:
                parseOutgoingIntent();
                return state == AVChatType.VIDEO.getValue() || state == AVChatType.AUDIO.getValue(); //判断是否为视频/语音通话
            default:
                return false;
        }
    }

    /**
     * 来自广播的来电Intent
     */
    private void parseIncomingIntent() {
        // Requires KEY_CALL_CONFIG to hold an AVChatData; its account doubles as receiverId so
        // later code can use one field for the peer.
        Intent intent = getIntent();
        avChatData = (AVChatData) intent.getSerializableExtra(KEY_CALL_CONFIG);
        state = avChatData.getChatType().getValue();   //判断是否为视频/语音通话
        receiverId = avChatData.getAccount();
    }

    private void parseOutgoingIntent() {
        Intent intent = getIntent();
        receiverId = intent.getStringExtra(KEY_ACCOUNT);
        state = intent.getIntExtra(KEY_CALL_TYPE, -1);
    }

    /**
     * **************************** 监听器 **********************************
     */
    private void registerNetCallObserver(boolean register) {
        // One flag drives every registration so onCreate (true) and onDestroy (false) stay
        // symmetric; the timeout observer also receives mIsInComingCall, and onCallEstablished
        // unregisters it on its own.
        AVChatManager.getInstance().observeAVChatState(this, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);//跟自己this user
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);//跟自己this user
        AVChatTimeoutObserver.getInstance().observeTimeoutNotification(timeoutObserver, register, mIsInComingCall);
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);
    }

    /**
     * 网络通话被叫
     */
    private void inComingCalling() {
        avChatUI.inComingCalling(avChatData);
    }

    /**
     * 拨打网络通话
     */
    private void outgoingCalling() {
        // Without a network the user gets a toast and the screen finishes instead of dialing;
        // otherwise the call goes to receiverId with the host profile id and the AVChatType
        // rebuilt from state.
        if (!NetworkUtil.isNetAvailable(this)) {
            Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        avChatUI.outGoingCalling(receiverId, mHostProfileId, AVChatType.typeOfValue(state));
    }

    /**
     * 关闭界面
     */
    @Override
    public void uiExit() {
        // AVChatUI's exit callback; going through the overridden finish() sets isUserFinish.
        finish();
    }

    /**
     * 处理连接服务器的结果
     *
     * @param res 返回码
     */
    protected void handleWithConnectServerResult(int res) {
        // 200 leaves the session open; other codes close it: 101 with 19, 401 and any unlisted
        // code with 10, and 417 with 14 after the listener is told of the disconnect. E.g. res 500
        // closes with 10.
        if (res != 200) {
            if (res == 101) {
                avChatUI.closeSessions(19);
            } else if (res == 401) {
                avChatUI.closeSessions(10);
            } else if (res == 417) {
                // invalid channelId
                if (mOnCallStatusListener != null) {
                    mOnCallStatusListener.disconnected();
                }
                avChatUI.closeSessions(14);
            } else {
                avChatUI.closeSessions(10);
            }
        }
    }

    // 处理音视频切换命令
    private void handleCallControl(AVChatControlEvent command) {
        // Commands for another chat id are ignored. Named constants cover peer video on and off
        // and an accepted audio-to-video switch; raw value 5 goes to
        // avChatUI.incomingAudioToVideo, 8 runs onVideoToAudio, 7 returns to the audio state with
        // the switch-rejected toast, and other values do nothing.
        if (AVChatManager.getInstance().getCurrentChatId() != command.getChatId()) {
            return;
        }
        switch (command.getControlCommand()) {
            case AVChatControlCommand.NOTIFY_VIDEO_ON:
                avChatUI.peerVideoOn();
                break;
            case AVChatControlCommand.NOTIFY_VIDEO_OFF:
                avChatUI.peerVideoOff();
                break;
            case 5:
                avChatUI.incomingAudioToVideo();
                break;
            case AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE:
                onAudioToVideo();
                break;
            case 8:
                onVideoToAudio();
                break;
            case 7:
                avChatUI.onCallStateChange(CallStateEnum.AUDIO);
                Toast.makeText(AVChatActivity.this, R.string.avchat_switch_video_reject, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 音频转为视频通话
     */
    private void onAudioToVideo() {
        // AVChatUI switches state first, then all surfaces are rebuilt for the account stored by
        // onUserJoined.
        avChatUI.onAudioToVideo();
        avChatUI.initAllSurfaceView(avChatUI.getVideoAccount());
    }

    /**
     * 视频转为音频通话
     */
    private void onVideoToAudio() {
        // The audio state is set before AVChatUI tears the video side down.
        avChatUI.onCallStateChange(CallStateEnum.AUDIO);
        avChatUI.onVideoToAudio();
    }

    private void activeCallingNotifier() {
        // Skipped once finish() has run, so closing the screen does not leave an ongoing-call
        // notification behind.
        if (notifier != null && !isUserFinish) {
            notifier.activeCallingNotification(true);
        }
    }

    private void cancelCallingNotifier() {
        if (notifier != null) {
            notifier.activeCallingNotification(false);
        }
    }

    private void activeMissCallNotifier() {
        if (notifier != null) {
            notifier.activeMissCallNotification(true);
        }
    }

    @Override
    public void finish() {
        // Marks the finish as intentional before delegating, for activeCallingNotifier.
        isUserFinish = true;
        super.finish();
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
        // The account and path toast appears only with a non-null account and a non-empty path; in
        // both cases the record tip is reset.
        if (account != null && filePath != null && filePath.length() > 0) {
            Toast.makeText(AVChatActivity.this, "音视频录制已结束, 账号：" + account + " 录制文件已保存至：" + filePath, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AVChatActivity.this, "录制已结束.", Toast.LENGTH_SHORT).show();
        }
        if (avChatUI != null) {
            avChatUI.resetRecordTip();
        }
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            Toast.makeText(AVChatActivity.this, "音频录制已结束, 录制文件已保存至：" + filePath, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AVChatActivity.this, "录制已结束.", Toast.LENGTH_SHORT).show();
        }
        if (avChatUI != null) {
            avChatUI.resetRecordTip();
        }
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
        if (avChatUI != null) {
            avChatUI.showRecordWarning();
        }
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
        LogUtil.d(TAG, "audioFile -> " + audioFile + " videoFile -> " + videoFile);
        // The join result code decides whether the session survives; see
        // handleWithConnectServerResult.
        handleWithConnectServerResult(code);
    }

    @Override
    public void onLeaveChannel() {
        Log.d("main", "onLeaveChannel");
    }

    @Override
    public void onUserJoined(String account) {
        // The joined account becomes the video account, and the large surface then shows that
        // remote stream.
        avChatUI.setVideoAccount(account);
        avChatUI.initLargeSurfaceView(avChatUI.getVideoAccount());//初始化显示远程数据,视频接通
        Log.d("main", "onUserJoined");
    }

    @Override
    public void onUserLeave(String account, int event) {
        // Marked DISCON, unlike the HANG_UP used on timeout, then hung up and closed with code 2.
        avChatUI.setCalHangUpEnum(CallHangUpEnum.DISCON);
        avChatUI.onHangUp();
        avChatUI.closeSessions(2);
        Log.d("main", "onUserLeave");
    }

    @Override
    public void onDisconnectServer(int i) {
        // Server disconnection is only logged here; teardown happens through the hang-up,
        // user-leave and status observers.
        Log.d("main", "onDisconnectServer");
    }

    @Override
    public void onCallEstablished() {
        // The no-answer timeout is unregistered first so it cannot end a live call. The time base
        // is set only while it is 0, so a repeat keeps the original start; the layout then follows
        // the launched type, audio or else video with the small local surface.
        AVChatTimeoutObserver.getInstance().observeTimeoutNotification(timeoutObserver, false, mIsInComingCall);
        if (avChatUI.getTimeBase() == 0) {
            avChatUI.setTimeBase(SystemClock.elapsedRealtime());
        }
        if (state == AVChatType.AUDIO.getValue()) {
            avChatUI.onCallStateChange(CallStateEnum.AUDIO);
        } else {
            avChatUI.initSmallSurfaceView();
            avChatUI.onCallStateChange(CallStateEnum.VIDEO);
        }
        isCallEstablished = true;
    }

    /**
     * Device, snapshot and connection-type events are ignored by this screen.
     */
    @Override
    public void onDeviceEvent(int code, String desc) {
    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {
    }

    /**
     * 美颜处理本地采集的视频帧
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {//发送的视频包//显示本地的视频
        // Returning true hands the possibly rewritten frame on, false drops it. Frames pass
        // untouched when null, on API level 19 or lower, or after onDestroy starts releasing the
        // effect.
        if (frame == null || Build.VERSION.SDK_INT <= 19 || isUninitVideoEffect) {
            return true;
        }
        try {
            if (mVideoEffect == null) {
                Log.d("main", "create Video Effect");
                // Created lazily on the first frame: the Handler binds to this thread's Looper,
                // the effect starts at levels 5 and 0.5f, and getFreeType then applies any saved
                // setting.
                mVideoEffectHandler = new Handler();
                mVideoEffect = VideoEffectFactory.getVCloudEffect();
                mVideoEffect.init(this, true, false);
                mVideoEffect.setBeautyLevel(5);
                mVideoEffect.setFilterLevel(0.5f);
                getFreeType();
            }
            // mCurWidth and mCurHeight start at 0, so the first frame of a nonzero size counts as
            // a change and arms the drop of this frame and the next.
            if (mCurWidth != frame.width || mCurHeight != frame.height) {
                mCurWidth = frame.width;
                mCurHeight = frame.height;
                notifyCapturerConfigChange();
            }
            if (mVideoEffect == null) {
                return true;
            }

            // format 1 为 I420
            final VideoEffect.DataFormat dataFormat = (frame.format == 1 ? VideoEffect.DataFormat.YUV420 : VideoEffect.DataFormat.NV21);
            // Mirroring needs both a markMode other than VIDEO_MARK_MODE_CLOSE and an SDK call
            // that allows dual input.
            boolean mMirror = markMode != VIDEO_MARK_MODE_CLOSE && maybeDualInput;
            // The frame is converted to RGBA with the current filter applied, then back to YUV420;
            // yuvData[0] holds the main output and, when mirroring, yuvData[1] the mirrored copy.
            byte[] frameBytes = mVideoEffect.filterBufferToRGBA(dataFormat, frame.data, frame.width, frame.height);
            VideoEffect.YUVData yuvData[] = mVideoEffect.TOYUV420(frameBytes, VideoEffect.DataFormat.RGBA, frame.width, frame.height, frame.rotation, 90, frame.width, frame.height, mMirror, true);
            // drop frames to avoid preview mess
            synchronized (this) {
                // Trace after a size change: the counter is 2, so this frame drops and leaves 1,
                // the next drops and leaves 0, and the third passes.
                if (mDropFramesWhenConfigChanged-- > 0) {
                    return false;
                }
            }
            // The filtered image is written back into the SDK's own buffers, and the frame is
            // marked unrotated I420 (format 1) so the SDK reads it as produced here.
            System.arraycopy(yuvData[0].data, 0, frame.data, 0, yuvData[0].data.length);
            frame.width = yuvData[0].width;
            frame.height = yuvData[0].height;
            frame.dataLen = yuvData[0].data.length;
            frame.rotation = 0;
            if (mMirror) {
                System.arraycopy(yuvData[1].data, 0, frame.dataMirror, 0, yuvData[1].data.length);
            }
            frame.dualInput = mMirror;
            frame.format = 1;
            return true;
        } catch (Exception e) {
            // Any failure prints the trace and still returns true, so an exception never drops a
            // frame.
            e.printStackTrace();
        }
        return true;
    }

    /*************自定义美颜功能************/
    private void getFreeType() {
        // Loads the saved setting, if any, into the two strengths, the seek bars, the selected
        // layout and mCurrentFilterType, then applies it to the effect. It runs from
        // onVideoFrameFilter, so the layout selection is posted to the UI thread. Example: saved
        // level 3 and strength 0.4f set progress 60 and 40.
        FreeSettingBean freeSettingBean = AccountRepository.getFreeSettingBean();
        if (freeSettingBean != null) {
            mCurrentContrastStrengthControl = freeSettingBean.getContrastStrengthControlProgress();
            mCurrentDipStrengthControl = freeSettingBean.getDipStrengthControlProgress();
            videoBeautyDipStrengthControlSb.setProgress(mCurrentDipStrengthControl * 20);
            videoBeautyContrastStrengthControlSb.setProgress((int) (100 * mCurrentContrastStrengthControl));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (freeSettingBean.getFreeType()) {
                        case 1:
                            mBeautyOriginLayout.setSelected(true);
                            break;
                        case 2:
                            mBeautyNaturalLayout.setSelected(true);
                            break;
                        case 3:
                            mFarBackLayout.setSelected(true);
                            break;
                        case 4:
                            mWhiteAndDelicateLayout.setSelected(true);
                            break;
                        case 5:
                            mBlackAndWhiteLayout.setSelected(true);
                            break;
                        default:
                            break;
                    }
                }
            });

            // Inverse of setFreeType's table: 1 none, 2 nature, 3 tender, 4 pixar, 5 whiten; any
            // other value keeps the current filter type.
            switch (freeSettingBean.getFreeType()) {
                case 1:
                    mCurrentFilterType = FilterType.none;
                    break;
                case 2:
                    mCurrentFilterType = FilterType.nature;
                    break;
                case 3:
                    mCurrentFilterType = FilterType.tender;
                    break;
                case 4:
                    mCurrentFilterType = FilterType.pixar;
                    break;
                case 5:
                    mCurrentFilterType = FilterType.whiten;
                    break;
            }
            setFreeSetting();
        }
    }

    /**
     * Pushes filter type, beauty level and filter level together; does nothing before the effect
     * exists, and getFreeType applies them when it is created.
     */
    private void setFreeSetting() {
        if (null != mVideoEffect) {
            mVideoEffect.setFilterType(mCurrentFilterType);
            mVideoEffect.setBeautyLevel(mCurrentDipStrengthControl);
            mVideoEffect.setFilterLevel(mCurrentContrastStrengthControl);
        }
    }

    /**
     * 设置美颜类型
     */
    private void setFreeType(FilterType type) {
        // Saves the current strengths together with the filter type as a number from 1 to 5, the
        // same table getFreeType reads back; a type outside those five leaves setFreeType uncalled
        // on the bean.
        FreeSettingBean freeSettingBean = new FreeSettingBean();
        freeSettingBean.setDipStrengthControlProgress(mCurrentDipStrengthControl);
        freeSettingBean.setContrastStrengthControlProgress(mCurrentContrastStrengthControl);
        if (type == FilterType.none) {
            freeSettingBean.setFreeType(1);
        }
        if (type == FilterType.nature) {
            freeSettingBean.setFreeType(2);
        }
        if (type == FilterType.tender) {
            freeSettingBean.setFreeType(3);
        }
        if (type == FilterType.pixar) {
            freeSettingBean.setFreeType(4);
        }
        if (type == FilterType.whiten) {
            freeSettingBean.setFreeType(5);
        }
        AccountRepository.saveFreeSetting(freeSettingBean);
    }

    /**
     * Last frame size seen by onVideoFrameFilter; a change arms the frame drop.
     */
    private int mCurWidth;
    private int mCurHeight;
    /**
     * Frames still to drop; read and decremented under the same monitor as
     * notifyCapturerConfigChange. It keeps counting below zero, and any value not above zero lets
     * frames through.
     */
    private int mDropFramesWhenConfigChanged = 0;
    /**
     * Current filter choice, shared by the face panel, getFreeType, setFreeSetting and
     * setFreeType.
     */
    private VideoEffect.FilterType mCurrentFilterType = VideoEffect.FilterType.none;

    /**
     * Synchronized on the activity, like the drop check in onVideoFrameFilter, so a reset to 2
     * cannot interleave with the decrement.
     */
    protected synchronized void notifyCapturerConfigChange() {
        mDropFramesWhenConfigChanged = 2;
    }


    /**
     * Bound to the frame thread when the effect is created; onDestroy posts the effect's release
     * through it and skips the release while it is null.
     */
    private Handler mVideoEffectHandler;

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        // Returns true so every audio frame passes unchanged.
        return true;
    }

    @Override
    public void onTouch() {

    }

    /**
     * Call progress reported to the registered listener: accepted on callee agreement or AVChatUI
     * receive, connecting on outgoing success, disconnected on peer hang-up, invalid channel or
     * AVChatUI hang-up, and cancel on busy, reject, timeout or AVChatUI cancel.
     */
    public interface OnCallStatusListener {
        void accepted();

        void disconnected();

        void connecting();

        void cancel();
    }

    /**
     * ********************************** 美颜 **************************************
     */

    private void initFaceU() {
        showOrHideFaceULayout(false); //隐藏初始化view
    }

    private void destroyFaceU() {
    }


    private void showOrHideFaceULayout(boolean open) {

    }

    public void initView() {

    }

    /**
     * The activity's own click handler is empty; face panel clicks go to mFaceClickListener
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * This callback and every AVChatStateObserver callback after it have empty bodies, so stats,
     * network quality, publish and subscribe results, audio effect, mixing and first-frame events
     * are ignored.
     */
    @Override
    public void onSessionStats(final AVChatSessionStats sessionStats) {

    }

    @Override
    public void onProtocolIncompatible(int status) {

    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public void onRemoteUnpublishVideo(String account) {

    }

    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> availables, boolean isHeadsetPlugged) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onPublishVideoResult(int res) {

    }

    @Override
    public void onSubscribeAudioResult(int res) {

    }

    @Override
    public void onSubscribeVideoResult(String account, int type, int res) {

    }

    @Override
    public void onRemotePublishVideo(String account, int[] videoLayers) {

    }

    @Override
    public void onUnpublishVideoResult(int res) {

    }

    @Override
    public void onUnsubscribeAudioResult(int res) {

    }

    @Override
    public void onUnsubscribeVideoResult(String account, int type, int res) {

    }

    @Override
    public void onAudioEffectPreload(int effectId, int error) {

    }

    @Override
    public void onAudioEffectPlayEvent(int effectId, int event) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long current, long total) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
    }

    /**
     * Remote resolution changes are ignored; local size changes are caught in onVideoFrameFilter
     * by comparing each frame's size with mCurWidth and mCurHeight.
     */
    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
    }

    @Override
    public void onLiveEvent(int result) {

    }
}
