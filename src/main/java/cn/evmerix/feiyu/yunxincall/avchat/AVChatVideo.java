/*
 * Holds the call screen's widgets and drives them. It routes the answer, refuse and hang-up
 * buttons to AVChatUI and shows or hides them as the call state changes. When the call reaches
 * AUDIO or VIDEO it starts the call timer from AVChatUI's timeBase and a repeating charge tick on
 * the main thread. stopTimers, which AVChatUI.closeSessions calls, cancels the timer, the tick and
 * the remaining-time count-down together. Chat lines go to the peer through a small dialog that
 * holds a reference back to this object.
 */
package cn.evmerix.feiyu.yunxincall.avchat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.yunxincall.constant.CallStateEnum;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;
import java.util.Locale;

/**
 * 通话界面的控件: the peer, the state line, the call timer, the answer/refuse/hang-up buttons, the
 * microphone, camera and beauty buttons, the price lines, the gift button, the chat lines with the
 * peer, and the charge tick: while the call runs, every 10 minutes the caller is charged
 * (OnTimeDeductListener) and the host's balance is refreshed (OnMasterUpDateMoneyListener).
 */
public class AVChatVideo {
    /**
     * 600,000 ms; both the first tick and each later one come this long after the one before.
     */
    static final long DEDUCT_INTERVAL = 10 * 60 * 1000;

    public interface OnTimeDeductListener {
        void onRealTimeDeduct();
    }

    public interface OnMasterUpDateMoneyListener {
        void onUpDateMoneyListener();
    }

    public interface OnOpenFaceListener {
        void onOpenFaceListener();
    }

    private final FragmentActivity activity;
    private final AVChatUI avChatUI;
    private final boolean incoming;
    /**
     * Main-looper handler, so the tick and its listeners run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final HeadImageView peerAvatar;
    private final TextView peerName;
    private final TextView stateTip;
    private final Chronometer time;
    private final View receive;
    private final View refuse;
    private final View hangUp;
    private final TextView leftMicrophone;
    private final View rightSwitchCamera;
    private final View leftSwitchCamera;
    private final View rightOpenFace;
    private final View callOutLayout;
    private final TextView callOutPrice;
    private final TextView callIngPrice;
    private final View smallGift;
    private final View chat;
    private final TextView chatList;
    private final TextView countDown;
    private final View renewals;

    private OnTimeDeductListener deductListener;
    private OnMasterUpDateMoneyListener upDateMoneyListener;
    private OnOpenFaceListener openFaceListener;
    private ChatMessageDialog chatMessageDialog;
    /**
     * Non-null only while a count-down is running; isCountDownTimerPlay reports exactly this.
     */
    private CountDownTimer countDownTimer;
    /**
     * Keeps a second AUDIO or VIDEO state change from queuing a second tick.
     */
    private boolean ticking;

    /**
     * The called side (the host) refreshes its balance and the calling side is charged. The
     * listener that does not match the side is never called.
     */
    private final Runnable deductTick = new Runnable() {
        @Override
        public void run() {
            if (incoming) {
                if (upDateMoneyListener != null) {
                    upDateMoneyListener.onUpDateMoneyListener();
                }
            } else if (deductListener != null) {
                deductListener.onRealTimeDeduct();
            }
            // The tick re-queues itself after the listener runs and keeps going until stopTimers
            // removes it. A call whose state changes at 0:00 is charged at 10:00, 20:00 and so on,
            // never at the start.
            handler.postDelayed(this, DEDUCT_INTERVAL);
        }
    };

    public AVChatVideo(FragmentActivity activity, View root, AVChatUI avChatUI, boolean incoming) {
        this.activity = activity;
        this.avChatUI = avChatUI;
        this.incoming = incoming;
        peerAvatar = root.findViewById(R.id.avchat_peer_avatar);
        peerName = root.findViewById(R.id.avchat_peer_name);
        stateTip = root.findViewById(R.id.avchat_state_tip);
        time = root.findViewById(R.id.avchat_time);
        receive = root.findViewById(R.id.avchat_receive);
        refuse = root.findViewById(R.id.avchat_refuse);
        hangUp = root.findViewById(R.id.avchat_hang_up);
        leftMicrophone = root.findViewById(R.id.avchat_left_microphone);
        rightSwitchCamera = root.findViewById(R.id.avchat_right_switch_camera);
        leftSwitchCamera = root.findViewById(R.id.avchat_left_switch_camera);
        rightOpenFace = root.findViewById(R.id.avchat_right_open_face);
        callOutLayout = root.findViewById(R.id.avchat_call_out_layout);
        callOutPrice = root.findViewById(R.id.avchat_call_out_price);
        callIngPrice = root.findViewById(R.id.avchat_calling_price);
        smallGift = root.findViewById(R.id.avchat_small_gift);
        chat = root.findViewById(R.id.avchat_chat);
        chatList = root.findViewById(R.id.avchat_chat_list);
        countDown = root.findViewById(R.id.avchat_count_down);
        renewals = root.findViewById(R.id.renewals_chat);

        receive.setOnClickListener(v -> avChatUI.receive());
        refuse.setOnClickListener(v -> avChatUI.refuse());
        hangUp.setOnClickListener(v -> avChatUI.onHangUpClick());
        leftMicrophone.setOnClickListener(v -> {
            // The new state is the inverse of the engine's current one. The label then names the
            // action the next tap will take.
            boolean mute = !AVChatManager.getInstance().isLocalAudioMuted();
            AVChatManager.getInstance().muteLocalAudio(mute);
            leftMicrophone.setText(mute ? "取消静音" : "静音");
        });
        View.OnClickListener switchCamera = v -> {
            // The camera switch does nothing until receive() has set canSwitchCamera.
            if (avChatUI.canSwitchCamera) {
                AVChatManager.getInstance().switchCamera();
            }
        };
        rightSwitchCamera.setOnClickListener(switchCamera);
        leftSwitchCamera.setOnClickListener(switchCamera);
        rightOpenFace.setOnClickListener(v -> {
            if (openFaceListener != null) {
                openFaceListener.onOpenFaceListener();
            }
        });
        chat.setOnClickListener(v -> showChatMessageDialog());
        // The renewal button gets a listener only when the activity itself implements
        // View.OnClickListener.
        if (activity instanceof View.OnClickListener) {
            renewals.setOnClickListener((View.OnClickListener) activity);
        }
    }

    /** Shows who is on the other side. */
    public void showPeer(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // With no user info the avatar gets null and the name falls back to the raw account.
        peerAvatar.loadAvatar(info == null ? null : info.getAvatar());
        peerName.setText(info == null ? account : info.getName());
    }

    public void showTip(String tip) {
        stateTip.setText(tip);
    }

    public void onCallStateChange(CallStateEnum state) {
        // Answer and refuse show only while a call is ringing in; every other state shows hang-up
        // alone.
        boolean ringingIn = state == CallStateEnum.INCOMING_CALLING;
        receive.setVisibility(ringingIn ? View.VISIBLE : View.GONE);
        refuse.setVisibility(ringingIn ? View.VISIBLE : View.GONE);
        hangUp.setVisibility(ringingIn ? View.GONE : View.VISIBLE);
        if (state == CallStateEnum.AUDIO || state == CallStateEnum.VIDEO) {
            showTip(state == CallStateEnum.AUDIO ? "语音通话中" : "视频通话中");
            chat.setVisibility(View.VISIBLE);
            // A Chronometer counts from a SystemClock.elapsedRealtime base, so the shown time is
            // the time elapsed since AVChatUI's timeBase.
            time.setBase(avChatUI.getTimeBase());
            time.setVisibility(View.VISIBLE);
            time.start();
            // The first of AUDIO and VIDEO queues the tick. A later switch between them restarts
            // only the call timer, not the charge tick.
            if (!ticking) {
                ticking = true;
                handler.postDelayed(deductTick, DEDUCT_INTERVAL);
            }
        }
    }

    /** Stops the call timer, the charge tick and the count-down. */
    public void stopTimers() {
        time.stop();
        handler.removeCallbacks(deductTick);
        // Clearing the flag lets a later AUDIO or VIDEO state start a fresh tick.
        ticking = false;
        // This also hides the count-down and the recharge button.
        stopCountDownTimer();
    }

    public TextView leftAvChatMicrophone() {
        return leftMicrophone;
    }

    public View rightSwitchCamera() {
        return rightSwitchCamera;
    }

    public View leftSwitchCamera() {
        return leftSwitchCamera;
    }

    public View rightOpenFace() {
        return rightOpenFace;
    }

    public View llCallOutLayout() {
        return callOutLayout;
    }

    public TextView getCallOutPrice() {
        return callOutPrice;
    }

    public TextView getCallIngPrice() {
        return callIngPrice;
    }

    public View smallGift() {
        return smallGift;
    }

    public void setOnUserRealTimeDeductListener(OnTimeDeductListener listener) {
        deductListener = listener;
    }

    public void setOnMasterUpDateMoneyListener(OnMasterUpDateMoneyListener listener) {
        upDateMoneyListener = listener;
    }

    public void setOnOpenFaceListener(OnOpenFaceListener listener) {
        openFaceListener = listener;
    }

    // ---------------------------------------------------------------- remaining time

    /** Shows the call time left (and the recharge button) counting down. */
    public void startCountDownTimer(long millisInFuture, long countDownInterval) {
        // Any running count-down is cancelled first, so only one timer ever writes the text.
        stopCountDownTimer();
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125,400 ms left gives 125 s, shown as "剩余通话时间 02:05".
                long seconds = millisUntilFinished / 1000;
                countDown.setText(String.format(Locale.getDefault(), "剩余通话时间 %02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                // At the end the count-down and the recharge button are hidden and the field is
                // cleared.
                stopCountDownTimer();
            }
        }.start();
        countDown.setVisibility(View.VISIBLE);
        renewals.setVisibility(View.VISIBLE);
    }

    public void upDataCountDownTimer(long millisInFuture, long countDownInterval) {
        // Updating replaces the old timer with a new one that uses the new values.
        startCountDownTimer(millisInFuture, countDownInterval);
    }

    public void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDown.setVisibility(View.GONE);
        renewals.setVisibility(View.GONE);
    }

    public boolean isCountDownTimerPlay() {
        return countDownTimer != null;
    }

    // ---------------------------------------------------------------- chat with the peer

    /** Adds the peer's messages to the chat lines. */
    public void setChatListData(List<IMMessage> messages) {
        // Lines are prefixed with the sender's name, or with the sender's account when no user
        // info is found.
        for (IMMessage m : messages) {
            UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(m.getFromAccount());
            addChatLine((info != null ? info.getName() : m.getFromAccount()) + ": " + m.getContent());
        }
    }

    private void addChatLine(String line) {
        // A newline goes before each line except the first.
        chatList.append(chatList.length() == 0 ? line : "\n" + line);
        chatList.setVisibility(View.VISIBLE);
    }

    public ChatMessageDialog getChatMessageDialog() {
        return chatMessageDialog;
    }

    private void showChatMessageDialog() {
        // Each tap makes a new dialog; the field keeps only the latest one.
        chatMessageDialog = new ChatMessageDialog();
        chatMessageDialog.avChatVideo = this;
        chatMessageDialog.show(activity.getSupportFragmentManager(), "chat_message");
    }

    void sendChatMessage(String text) {
        String account = avChatUI.getVideoAccount();
        // Empty text, or no peer account yet, sends nothing and adds no line.
        if (TextUtils.isEmpty(text) || account == null) {
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), false);
        // The local line is added right away; it does not wait for the send result.
        addChatLine("我: " + text);
    }

    /** 通话中发消息: a line of text to the peer. */
    public static class ChatMessageDialog extends DialogFragment {
        /**
         * showChatMessageDialog sets this after construction. A copy the FragmentManager recreates
         * on its own has it null, and send then does nothing.
         */
        AVChatVideo avChatVideo;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final EditText input = new EditText(getActivity());
            return new AlertDialog.Builder(getActivity())
                    .setView(input)
                    .setPositiveButton("发送", (dialog, which) -> {
                        if (avChatVideo != null) {
                            avChatVideo.sendChatMessage(input.getText().toString().trim());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
