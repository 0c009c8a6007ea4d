/*
 * Lazily created singleton that plays one system sound at a time, either the default ringtone or
 * the default notification sound. It keeps the current Ringtone so the next play or stop can halt
 * it.
 */
package cn.evmerix.feiyu.yunxincall.avchat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import cn.evmerix.feiyu.MyApplication;

/**
 * 通话铃声: the ring while calling or being called (repeating) and the busy/refused tone (once), from
 * the system's default sounds.
 */
public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        CONNECTING,
        RING,
        PEER_BUSY,
        PEER_REJECT
    }

    private static AVChatSoundPlayer instance;

    private final Context context;
    private Ringtone ringtone;

    private AVChatSoundPlayer(Context context) {
        this.context = context;
    }

    public static synchronized AVChatSoundPlayer instance() {
        if (instance == null) {
            // Uses the application object as context, so the singleton holds no activity.
            instance = new AVChatSoundPlayer(MyApplication.getInstance());
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        // Stopping first means one sound never overlaps another.
        stop();
        // CONNECTING and RING loop the ringtone, while PEER_BUSY and PEER_REJECT play the
        // notification sound once.
        boolean ringing = type == RingerTypeEnum.CONNECTING || type == RingerTypeEnum.RING;
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(
                ringing ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            // setLooping exists only from API 28, so on earlier versions the ringtone plays once.
            if (Build.VERSION.SDK_INT >= 28) {
                ringtone.setLooping(ringing);
            }
            ringtone.play();
        }
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
