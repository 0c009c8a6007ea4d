/*
 * Keeps a process-wide list of mute listeners and relays message-mute and video-mute changes to
 * each registered one. It stores no mute state itself.
 */
package cn.evmerix.feiyu;

import java.util.ArrayList;
import java.util.List;

/**
 * 静音设置：消息提示音、视频声音；设置改变时通知注册的回调（设置值由 AccountRepository 保存）
 */
public class VoiceManager {
    private static final VoiceManager INSTANCE = new VoiceManager();

    private final List<OnVoiceCallback> callbacks = new ArrayList<>();

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    public void registerVoiceManager(OnVoiceCallback callback) {
        // Duplicates are ignored, so a listener registered twice is notified once and removed by a
        // single unregister.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegisterVoiceManager(OnVoiceCallback callback) {
        callbacks.remove(callback);
    }

    public void upDateMessageMute(boolean mute) {
        // Iterating over a copy lets a callback unregister itself during notification without a
        // ConcurrentModificationException.
        for (OnVoiceCallback callback : new ArrayList<>(callbacks)) {
            callback.onMessageMute(mute);
        }
    }

    public void upDateVideoMute(boolean mute) {
        for (OnVoiceCallback callback : new ArrayList<>(callbacks)) {
            callback.onVideoMute(mute);
        }
    }

    public interface OnVoiceCallback {
        void onMessageMute(boolean mute);

        void onVideoMute(boolean mute);
    }
}
