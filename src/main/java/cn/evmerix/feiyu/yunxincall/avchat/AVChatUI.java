/*
 * Controls one call between AVChatManager and the call screen. init(activity) must run before
 * anything else: it builds the AVChatVideo and AVChatSurface that the other methods use, and it
 * turns on RTC. The call id comes from call2's success on the calling side and from
 * inComingCalling on the called side, and accept, hang-up and control commands all need it. Every
 * way a call ends goes through closeSessions. That method runs only once: it sets the reason tip,
 * turns RTC off, stops AVChatVideo's timers and calls uiExit. The flags isCallEstablish and
 * sessionClosed decide whether hang-up asks for confirmation and whether the ring may play again.
 */
package cn.evmerix.feiyu.yunxincall.avchat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.CallUserBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.constant.CallHangUpEnum;
import cn.evmerix.feiyu.yunxincall.constant.CallStateEnum;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音视频界面控制: places, answers, refuses and hangs up the call through AVChatManager and keeps the
 * call screen (AVChatVideo, AVChatSurface) in step. The caller sends its profile id and the host's id
 * with the call; the callee keeps them (CallUserBean) to close the session when the call ends.
 */
public class AVChatUI {
    private static final String TAG = "AVChatUI";

    /**
     * uiExit is called only from closeSessions, which the sessionClosed guard lets run once per
     * instance.
     */
    public interface AVChatListener {
        void uiExit();
    }

    /**
     * The listener is optional and every call to it is null-checked. onOutgoingSuccess follows
     * call2's success and onReceive follows accept2's success. onCancel means the call was refused
     * or hung up before it was answered; onHangUp means it was hung up after being answered.
     */
    public interface OnGoingCallingListener {
        void onOutgoingSuccess();

        void onHangUp();

        void onReceive();

        void onCancel();
    }

    /** Set once the callee has answered. */
    public AtomicBoolean isCallEstablish = new AtomicBoolean(false);
    /** 接通以后才允许切换摄像头 */
    public boolean canSwitchCamera = false;

    private final Context context;
    private final View root;
    private final AVChatListener aVChatListener;
    private final boolean isInComingCall;
    private final boolean isVoiceMode;
    /**
     * On the calling side this stays null until call2 succeeds; hangUp and sendControl do nothing
     * while it is null.
     */
    private AVChatData avChatData;
    private AVChatVideo avChatVideo;
    private AVChatSurface avChatSurface;
    /**
     * The peer's account; AVChatVideo.sendChatMessage uses it as the recipient of chat lines.
     */
    private String videoAccount;
    /**
     * AVChatVideo reads this when the state becomes AUDIO or VIDEO and uses it as the call timer's
     * base, so it must be set before that change.
     */
    private long timeBase;
    /**
     * Every press of the hang-up button resets this to HANG_UP; onHangUp only logs it.
     */
    private CallHangUpEnum calHangUpEnum = CallHangUpEnum.HANG_UP;
    /**
     * Created only when the button is pressed on an answered call; until then the getter returns
     * null.
     */
    private AlertDialog hangUpDialog;
    private OnGoingCallingListener onGoingCallingListener;
    /**
     * These two flags make closeRtc and closeSessions act only once. sessionClosed also stops
     * resumeVoice from ringing again after the call has closed.
     */
    private boolean rtcClosed;
    private boolean sessionClosed;

    public AVChatUI(Context context, View root, AVChatListener listener, boolean isInComingCall, boolean isVoiceMode) {
        this.context = context;
        this.root = root;
        this.aVChatListener = listener;
        this.isInComingCall = isInComingCall;
        this.isVoiceMode = isVoiceMode;
    }

    /**
     * Passing the activity as the touch callback compiles only because AVChatActivity implements
     * TouchZoneCallback. The method always returns true.
     */
    public boolean init(AVChatActivity activity) {
        avChatSurface = new AVChatSurface(root, activity);
        avChatVideo = new AVChatVideo(activity, root, this, isInComingCall);
        // The matching disableRtc is in closeRtc, which the rtcClosed flag guards.
        AVChatManager.getInstance().enableRtc();
        return true;
    }

    // ---------------------------------------------------------------- calling

    /** 拨打: rings the account; hostId goes with the call for both sides' session records. */
    public void outGoingCalling(String account, int hostId, AVChatType callType) {
        videoAccount = account;
        avChatVideo.showPeer(account);
        avChatVideo.showTip("正在等待对方接受邀请...");
        // An empty value leaves the price line untouched; "20" would show "20克/10分钟".
        String fee = AccountRepository.getFreeConfig();
        if (!TextUtils.isEmpty(fee)) {
            avChatVideo.getCallOutPrice().setText(String.format("%s克/10分钟", fee));
        }
        // The outgoing state hides answer and refuse and shows hang-up.
        onCallStateChange(CallStateEnum.OUTGOING_CALLING);
        // In voice mode the local camera is muted before the call is placed, so no video is sent
        // from the start.
        if (isVoiceMode) {
            AVChatManager.getInstance().muteLocalVideo(true);
        }
        // The JSON of this bean travels as the call's extra; on the other side inComingCalling
        // parses it back and saves it.
        CallUserBean callUser = new CallUserBean();
        callUser.userId = AccountRepository.getUserProfiles().id;
        callUser.hostId = hostId;
        // The ring plays until receive, refuse, a hang-up, callFailed or pauseVoice stops it.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
        AVChatManager.getInstance().call2(account, callType, new Gson().toJson(callUser), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                // Storing the call data here lets a later hangUp address the call by its id.
                avChatData = data;
                if (onGoingCallingListener != null) {
                    onGoingCallingListener.onOutgoingSuccess();
                }
            }

            @Override
            public void onFailed(int code) {
                // A failure shows the code in a toast; closeSessions(-1) then sets the default
                // "通话已结束" tip and leaves the screen.
                callFailed("呼叫失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                callFailed("呼叫失败");
            }
        });
    }

    /** 来电: shows the caller and rings; keeps the ids the caller sent. */
    public void inComingCalling(AVChatData data) {
        avChatData = data;
        videoAccount = data.getAccount();
        // With an empty extra nothing is saved.
        if (!TextUtils.isEmpty(data.getExtra())) {
            AccountRepository.saveCallUserBean(new Gson().fromJson(data.getExtra(), CallUserBean.class));
        }
        avChatVideo.showPeer(data.getAccount());
        // Only AUDIO gets the voice invitation text; every other chat type gets the video one.
        avChatVideo.showTip(data.getChatType() == AVChatType.AUDIO ? "邀请你语音通话" : "邀请你视频通话");
        onCallStateChange(CallStateEnum.INCOMING_CALLING);
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
    }

    /** 接听 */
    void receive() {
        AVChatSoundPlayer.instance().stop();
        // This needs avChatData from inComingCalling. The answer button that calls it is visible
        // only in the INCOMING_CALLING state.
        AVChatManager.getInstance().accept2(avChatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                // Within this class only this line sets the flag. After it, hang-up asks for
                // confirmation, sendControl sends, and pauseVoice and resumeVoice no longer touch
                // the ring.
                isCallEstablish.set(true);
                canSwitchCamera = true;
                if (onGoingCallingListener != null) {
                    onGoingCallingListener.onReceive();
                }
            }

            @Override
            public void onFailed(int code) {
                callFailed("接听失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                callFailed("接听失败");
            }
        });
    }

    /** 拒绝 */
    void refuse() {
        AVChatSoundPlayer.instance().stop();
        // Refusing takes the same steps as hanging up before an answer: stop the ring, hang up,
        // report onCancel, close.
        hangUp();
        if (onGoingCallingListener != null) {
            onGoingCallingListener.onCancel();
        }
        closeSessions(-1);
    }

    /** 挂断按钮: a running call is ended after confirming, a ringing one at once. */
    void onHangUpClick() {
        calHangUpEnum = CallHangUpEnum.HANG_UP;
        // The call is still ringing in either direction, so it ends at once without a dialog.
        if (!isCallEstablish.get()) {
            AVChatSoundPlayer.instance().stop();
            hangUp();
            if (onGoingCallingListener != null) {
                onGoingCallingListener.onCancel();
            }
            closeSessions(-1);
            return;
        }
        // The dialog needs context to be a FragmentActivity; the cast below fails for any other
        // context.
        hangUpDialog = new AlertDialog();
        hangUpDialog.setTitle("确定挂断？")
                .setLeftButton("取消", new AlertDialog.LeftListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButton("挂断", new AlertDialog.RightListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                        onHangUp();
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Ends the call from this side (the reason set by setCalHangUpEnum) and closes the screen. A call
     * that was answered also reports onHangUp to the listener.
     */
    public void onHangUp() {
        LogUtil.i(TAG, "hang up: " + calHangUpEnum);
        AVChatSoundPlayer.instance().stop();
        hangUp();
        // onHangUp is reported only for an answered call; before an answer the other paths report
        // onCancel instead.
        if (isCallEstablish.get() && onGoingCallingListener != null) {
            onGoingCallingListener.onHangUp();
        }
        closeSessions(-1);
    }

    private void hangUp() {
        // If the call was never acknowledged, avChatData is null and no hangUp2 is sent. The
        // callbacks do nothing, so callers go on to closeSessions without waiting for the result.
        if (avChatData != null) {
            AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }
    }

    private void callFailed(String tip) {
        AVChatSoundPlayer.instance().stop();
        ToastHelper.ShowToast(tip, context);
        closeSessions(-1);
    }

    /**
     * This is public, so it can run before closeSessions; the flag keeps disableRtc to a single
     * call.
     */
    public void closeRtc() {
        if (!rtcClosed) {
            rtcClosed = true;
            AVChatManager.getInstance().disableRtc();
        }
    }

    /**
     * 关闭通话界面: says why the call ended (5 refused, 6 busy, 14 or 2 the peer ended it, 10 or 19 the
     * connection failed), releases the call and leaves the screen. Only the first close counts.
     */
    public void closeSessions(int exitCode) {
        if (sessionClosed) {
            return;
        }
        sessionClosed = true;
        // Every local path passes -1, which falls to the default tip; for example closeSessions(5)
        // shows "对方拒绝接听".
        switch (exitCode) {
            case 5:
                avChatVideo.showTip("对方拒绝接听");
                break;
            case 6:
                avChatVideo.showTip("对方正忙");
                break;
            case 2:
            case 14:
                avChatVideo.showTip("对方已挂断");
                break;
            case 10:
            case 19:
                avChatVideo.showTip("连接服务器失败");
                break;
            default:
                avChatVideo.showTip("通话已结束");
                break;
        }
        // RTC goes off and the timers stop before uiExit, so the screen leaves with no tick still
        // queued.
        closeRtc();
        avChatVideo.stopTimers();
        aVChatListener.uiExit();
    }

    // ---------------------------------------------------------------- call state

    public void onCallStateChange(CallStateEnum state) {
        avChatVideo.onCallStateChange(state);
    }

    public void initLargeSurfaceView(String account) {
        avChatSurface.initLargeSurfaceView(account);
    }

    public void initSmallSurfaceView() {
        avChatSurface.initSmallSurfaceView();
    }

    /**
     * The large area is set up before the small one.
     */
    public void initAllSurfaceView(String account) {
        initLargeSurfaceView(account);
        initSmallSurfaceView();
    }

    public void peerVideoOn() {
        avChatSurface.peerVideoOn();
    }

    public void peerVideoOff() {
        avChatSurface.peerVideoOff();
    }

    /** The peer asks to turn the voice call into a video call: agreed. */
    public void incomingAudioToVideo() {
        // sendControl sends only on an answered call, but the local switch to video happens either
        // way.
        sendControl(AVChatControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE);
        onAudioToVideo();
    }

    public void onAudioToVideo() {
        // Unmuting comes first. Moving to VIDEO then restarts the call timer from timeBase and
        // starts the charge tick if it is not already running.
        AVChatManager.getInstance().muteLocalVideo(false);
        onCallStateChange(CallStateEnum.VIDEO);
    }

    public void onVideoToAudio() {
        // This only mutes the camera; the call state and the screen stay as they were.
        AVChatManager.getInstance().muteLocalVideo(true);
    }

    /** Screen hidden: the camera goes off (the peer is told). */
    public void pauseVideo() {
        // In voice mode the camera is already off, so nothing is muted or sent.
        if (!isVoiceMode) {
            AVChatManager.getInstance().muteLocalVideo(true);
            sendControl(AVChatControlCommand.NOTIFY_VIDEO_OFF);
        }
    }

    public void resumeVideo() {
        AVChatManager.getInstance().muteLocalVideo(false);
        sendControl(AVChatControlCommand.NOTIFY_VIDEO_ON);
    }

    /** Screen hidden while ringing: the ring stops (the notification takes over). */
    public void pauseVoice() {
        // Once the call is answered the ring has already been stopped, so there is nothing to do.
        if (!isCallEstablish.get()) {
            AVChatSoundPlayer.instance().stop();
        }
    }

    /** Back on screen while still ringing: the ring plays again. */
    public void resumeVoice() {
        // The ring type follows the call's direction: RING for a call coming in, CONNECTING for
        // one going out.
        if (!isCallEstablish.get() && !sessionClosed) {
            AVChatSoundPlayer.instance().play(isInComingCall ? AVChatSoundPlayer.RingerTypeEnum.RING
                    : AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
        }
    }

    /**
     * Commands are dropped without notice before an answer or without a call id, and the send
     * results are not used.
     */
    private void sendControl(byte command) {
        if (avChatData != null && isCallEstablish.get()) {
            AVChatManager.getInstance().sendControlCommand(avChatData.getChatId(), command, new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }
    }

    /** Recording is not offered on this screen; these only put its state into the tip line. */
    public void resetRecordTip() {
        avChatVideo.showTip("");
    }

    public void showRecordWarning() {
        avChatVideo.showTip("存储空间不足，录制已停止");
    }

    // ---------------------------------------------------------------- accessors

    public AVChatVideo getAVChatVideo() {
        return avChatVideo;
    }

    public AVChatData getAvChatData() {
        return avChatData;
    }

    public AlertDialog getHangUpDialog() {
        return hangUpDialog;
    }

    public long getTimeBase() {
        return timeBase;
    }

    public void setTimeBase(long timeBase) {
        this.timeBase = timeBase;
    }

    public String getVideoAccount() {
        return videoAccount;
    }

    public void setVideoAccount(String account) {
        videoAccount = account;
    }

    public void setCalHangUpEnum(CallHangUpEnum calHangUpEnum) {
        this.calHangUpEnum = calHangUpEnum;
    }

    public void setOnGoingCallingListener(OnGoingCallingListener listener) {
        onGoingCallingListener = listener;
    }
}
