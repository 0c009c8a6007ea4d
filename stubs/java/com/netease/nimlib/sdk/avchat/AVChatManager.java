/*
 * Stand-in for the NetEase AVChat SDK's call manager. No media flows: a call is placed, rings at the
 * callee (its incoming-call observers), is answered (callee ack AGREE to the caller, then both sides
 * join the channel and the call is established), refused (ack REJECT), found busy (ack BUSY) or hung
 * up (hang-up event to the peer), and its record is kept as an avchat message in both sessions.
 * Each request acts for the account logged in on the client (see NimServer). As with the real
 * engine, results and events arrive later, on the main thread.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.impl.NimCall;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private long lastChatId;
    private boolean rtcEnabled;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean frontCamera = true;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    private static NimServer server() {
        return NimServer.get();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Opens the local media engine; calls can only be placed or answered while it is open. */
    public void enableRtc() {
        rtcEnabled = true;
    }

    public void disableRtc() {
        rtcEnabled = false;
        audioMuted = false;
        videoMuted = false;
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return videoMuted;
    }

    /** Turns to the other camera; returns true when it is now the front one. */
    public boolean switchCamera() {
        frontCamera = !frontCamera;
        return frontCamera;
    }

    /** The call of the logged-in account, or 0. */
    public long getCurrentChatId() {
        NimCall call = activeCall(server().currentAccount());
        return call == null ? 0 : call.id;
    }

    private NimCall activeCall(String account) {
        synchronized (server()) {
            for (NimCall call : server().calls.values()) {
                if (account != null && call.involves(account)) {
                    return call;
                }
            }
        }
        return null;
    }

    /** Calls the account. The callee's answer arrives through observeCalleeAckNotification. */
    public void call2(String account, AVChatType type, String extra, AVChatCallback<AVChatData> callback) {
        String me = server().currentAccount();
        if (me == null || !rtcEnabled) {
            final int code = me == null ? 1000 : 400;
            post(() -> callback.onFailed(code));
            return;
        }
        boolean busy = activeCall(account) != null;
        NimCall call = new NimCall(++lastChatId, me, account, type);
        if (!busy) {
            synchronized (server()) {
                server().calls.put(call.id, call);
            }
        }
        post(() -> callback.onSuccess(new AVChatData(account, call.id, type, extra)));
        if (busy) {
            post(() -> server().notify("avCalleeAck", me, new AVChatCalleeAckEvent(call.id, AVChatEventType.CALLEE_ACK_BUSY)));
        } else {
            post(() -> server().notify("avIncoming", account, new AVChatData(me, call.id, type, extra)));
        }
    }

    /** The callee answers: the caller gets AGREE, then both sides join and the call is established. */
    public void accept2(long chatId, AVChatCallback<Void> callback) {
        String me = server().currentAccount();
        NimCall call;
        synchronized (server()) {
            call = server().calls.get(chatId);
        }
        if (call == null || !call.callee.equals(me) || call.accepted || !rtcEnabled) {
            final int code = call == null ? 404 : 400;
            post(() -> callback.onFailed(code));
            return;
        }
        call.accepted = true;
        call.acceptTime = System.currentTimeMillis();
        post(() -> {
            server().notify("avCalleeAck", call.caller, new AVChatCalleeAckEvent(chatId, AVChatEventType.CALLEE_ACK_AGREE));
            callback.onSuccess(null);
            established(call.callee, call.caller);
            established(call.caller, call.callee);
        });
    }

    private void established(String account, String peer) {
        for (Object o : server().observersOf("avState", account)) {
            AVChatStateObserver observer = (AVChatStateObserver) o;
            observer.onJoinedChannel(200, null, null, 0);
            observer.onUserJoined(peer);
            observer.onCallEstablished();
        }
    }

    /**
     * Ends the call. A callee that has not answered refuses it (REJECT to the caller); otherwise the
     * peer gets a hang-up event. The record says Success (with the seconds since the answer), Rejected
     * or Missed.
     */
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        String me = server().currentAccount();
        NimCall call;
        synchronized (server()) {
            call = server().calls.remove(chatId);
        }
        post(() -> callback.onSuccess(null));
        if (call == null) {
            return;
        }
        boolean refused = !call.accepted && call.callee.equals(me);
        AVChatRecordState state = call.accepted ? AVChatRecordState.Success
                : refused ? AVChatRecordState.Rejected : AVChatRecordState.Missed;
        int seconds = call.accepted ? (int) ((System.currentTimeMillis() - call.acceptTime) / 1000) : 0;
        post(() -> {
            if (refused) {
                server().notify("avCalleeAck", call.caller, new AVChatCalleeAckEvent(chatId, AVChatEventType.CALLEE_ACK_REJECT));
            } else {
                server().notify("avHangUp", call.peerOf(me), new AVChatCommonEvent(chatId, AVChatEventType.PEER_HANG_UP));
            }
            server().record(call.caller, call.callee, new AVChatAttachment(call.type, state, seconds), call.accepted);
        });
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        String me = server().currentAccount();
        NimCall call;
        synchronized (server()) {
            call = server().calls.get(chatId);
        }
        if (call == null || !call.involves(me)) {
            post(() -> callback.onFailed(404));
            return;
        }
        post(() -> {
            callback.onSuccess(null);
            server().notify("avControl", call.peerOf(me), new AVChatControlEvent(chatId, command, me));
        });
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        server().observe("avIncoming", observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        server().observe("avState", observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        server().observe("avCalleeAck", observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        server().observe("avControl", observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        server().observe("avHangUp", observer, register);
    }

    /** Other clients of the same account never answer here, so these observers are only kept. */
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        server().observe("avOnlineAck", observer, register);
    }
}
