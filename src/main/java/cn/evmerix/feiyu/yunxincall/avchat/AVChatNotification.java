/*
 * Posts and cancels two notifications on one channel: an ongoing in-call notice and an
 * auto-cancelling missed-call notice. Each uses a fixed id, so posting again replaces the earlier
 * one. Both open the app's launch activity with extras. init should run first, because it stores
 * the account used in the missed-call text and creates the channel on API 26 and later.
 */
package cn.evmerix.feiyu.yunxincall.avchat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 通话通知: "in a call" while the call screen is in the background (tapping it goes back to the call
 * through the main screen's INTENT_ACTION_AVCHAT), and "missed call" (tapping it opens the chat with
 * the caller through the main screen's from_notification/account extras).
 */
public class AVChatNotification {
    private static final String CHANNEL_ID = "avchat";
    private static final int CALLING_NOTIFY_ID = 111;
    private static final int MISS_CALL_NOTIFY_ID = 112;

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Set by init. The missed-call text and its account extra use it, so it is null until then.
     */
    private String account;

    public AVChatNotification(Context context) {
        // Keeps the application context, so this holder does not retain an activity.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void init(String account) {
        this.account = account;
        // Notification channels exist only from API 26; creating a channel again with the same id
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "音视频通话", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void activeCallingNotification(boolean active) {
        if (active) {
            Intent intent = mainIntent().putExtra(AVChatActivity.INTENT_ACTION_AVCHAT, true);
            notificationManager.notify(CALLING_NOTIFY_ID, build("正在通话中", "点击回到通话", intent, true));
        } else {
            notificationManager.cancel(CALLING_NOTIFY_ID);
        }
    }

    public void activeMissCallNotification(boolean active) {
        if (active) {
            // When the provider returns null, the raw account string is shown instead of a name.
            UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
            Intent intent = mainIntent().putExtra("from_notification", true).putExtra("account", account);
            notificationManager.notify(MISS_CALL_NOTIFY_ID,
                    build("未接来电", (info != null ? info.getName() : account) + " 给您打过电话", intent, false));
        } else {
            notificationManager.cancel(MISS_CALL_NOTIFY_ID);
        }
    }

    /** The app's start screen (the main screen). */
    private Intent mainIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Falls back to an empty intent if the package has no launch activity. NEW_TASK is needed
        // because the intent starts from the application context.
        return (intent != null ? intent : new Intent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private android.app.Notification build(String title, String text, Intent intent, boolean ongoing) {
        // The title's hash serves as the request code, so the two notices get separate
        // PendingIntents, and FLAG_UPDATE_CURRENT refreshes their extras when reposted.
        PendingIntent pending = PendingIntent.getActivity(context, title.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.img_avatar_default)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build();
    }
}
