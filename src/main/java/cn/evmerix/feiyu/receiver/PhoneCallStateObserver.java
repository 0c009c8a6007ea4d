/*
 * Shared registry of observers that hear about local phone calls. Registering the first observer
 * attaches one PhoneStateListener to TelephonyManager, and removing the last detaches it, so the
 * listener exists only while someone is observing. Each ringing or off-hook state is passed, as
 * its TelephonyManager integer, to every registered observer.
 */
package cn.evmerix.feiyu.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.evmerix.feiyu.MyApplication;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机电话状态：来电或接通本地电话时通知观察者挂断网络通话
 */
public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();

    private final List<Observer<Integer>> autoHangUpObservers = new ArrayList<>();
    private PhoneStateListener listener;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    /**
     * Adding an observer twice keeps one entry; listen is then called with whether any observers
     * remain.
     */
    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        if (register) {
            if (!autoHangUpObservers.contains(observer)) {
                autoHangUpObservers.add(observer);
            }
        } else {
            autoHangUpObservers.remove(observer);
        }
        listen(!autoHangUpObservers.isEmpty());
    }

    private void listen(boolean on) {
        TelephonyManager telephony = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        // The listener == null test keeps repeated registrations from attaching a second listener.
        if (on && listener == null) {
            listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        // Idle is dropped; observers are iterated over a copy so one can
                        // unregister itself while being notified.
                        for (Observer<Integer> observer : new ArrayList<>(autoHangUpObservers)) {
                            observer.onEvent(state);
                        }
                    }
                }
            };
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (!on && listener != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener = null;
        }
    }
}
