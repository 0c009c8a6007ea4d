/*
 * Started service that plays the default notification sound each time it gets a start command. The
 * ringtone is looked up on the first command and cached. Later commands stop it and play it again,
 * and onDestroy stops it and clears the cache. Binding is not supported.
 */
package com.netease.nim.uikit.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 未读消息通知服务
 * 主要用于通知播放声音
 */
public class YxUnreadMessageNotificationService extends Service {

    private Ringtone ringtone;
    private Uri notification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // notification also serves as the looked-up flag. If the system has no default URI, it
        // stays null and the lookup repeats on the next command.
        if (notification == null) {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (null != notification) {
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            }
        }
        if (null != ringtone) {
            ringtone.stop();
            if (!ringtone.isPlaying()) {
                ringtone.play();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
            notification = null;
        }
    }
}
