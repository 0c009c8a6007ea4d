package cn.evmerix.feiyu.yunxincall.avchat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 通话状态: whether a call is going on, and the opening of the call screen for an incoming call (it
 * waits while the main screen is still starting; a screen that does not open within 3 s no longer
 * counts as a call).
 */
public class AVChatProfile {

    private static final AVChatProfile instance = new AVChatProfile();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable launchTimeout = new Runnable() {
        @Override
        public void run() {
            setAVChatting(false);
        }
    };
    private boolean isAVChatting;
    private Context context;
    private final Observer<AVChatData> incomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            launchActivity(data);
        }
    };

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setAVChatting(boolean chatting) {
        isAVChatting = chatting;
    }

    /** Incoming calls to the logged-in account open the call screen (the application registers this once). */
    public void observeIncomingCall(Context context, boolean register) {
        this.context = context.getApplicationContext();
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, register);
    }

    private void launchActivity(final AVChatData data) {
        if (DemoCache.isMainTaskLaunching()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchActivity(data);
                }
            }, 200);
            return;
        }
        setAVChatting(true);
        handler.removeCallbacks(launchTimeout);
        handler.postDelayed(launchTimeout, 3000);
        CommonAVChatActivity.launch(context, data, AVChatActivity.FROM_BROADCASTRECEIVER);
    }

    /** The call screen is up. */
    public void activityLaunched() {
        handler.removeCallbacks(launchTimeout);
    }
}
