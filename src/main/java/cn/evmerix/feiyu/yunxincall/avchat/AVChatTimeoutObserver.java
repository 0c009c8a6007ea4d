package cn.evmerix.feiyu.yunxincall.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 呼叫超时: registering an observer starts its ring timer (45 s calling out, 55 s being called); when
 * the call is not answered in time the observer is told once (0 outgoing, 1 incoming). Unregistering
 * stops the timer.
 */
public class AVChatTimeoutObserver {
    static final long OUTGOING_TIMEOUT = 45 * 1000;
    static final long INCOMING_TIMEOUT = 55 * 1000;

    private static final AVChatTimeoutObserver instance = new AVChatTimeoutObserver();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Observer<Integer>, Runnable> timers = new HashMap<>();

    public static AVChatTimeoutObserver getInstance() {
        return instance;
    }

    public void observeTimeoutNotification(final Observer<Integer> observer, boolean register, final boolean incoming) {
        Runnable old = timers.remove(observer);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        if (register) {
            Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    timers.remove(observer);
                    observer.onEvent(incoming ? 1 : 0);
                }
            };
            timers.put(observer, timeout);
            handler.postDelayed(timeout, incoming ? INCOMING_TIMEOUT : OUTGOING_TIMEOUT);
        }
    }
}
