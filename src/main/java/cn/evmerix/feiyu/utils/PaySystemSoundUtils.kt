/*
 * Plays the device's default notification sound through one shared, lazily built instance. play
 * resolves and caches the Ringtone on its first call, and onStop stops it and clears both fields
 * so the next play resolves it again.
 */
package cn.evmerix.feiyu.utils

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri

import kotlin.LazyThreadSafetyMode

class PaySystemSoundUtils private constructor() {
    private var ringtone: Ringtone? = null
    private var notification: Uri? = null

    /**
     * 播放系统音效
     * @param context context
     */
    fun play(context: Context) {
        if (notification == null) {
            // 此处使用系统通知声音
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // If no default sound is set, notification stays null and each later call retries the
            // lookup.
            if (notification != null) {
                ringtone = RingtoneManager.getRingtone(context, notification)
            }
        }
        if (ringtone != null) {
            // Stopping first makes a repeat call restart the sound from its beginning instead of
            // overlapping.
            ringtone?.stop()
            if (ringtone?.isPlaying == false)
                ringtone?.play()
        }
    }

    fun onStop() {
        if (ringtone != null) {
            ringtone?.stop()
            ringtone = null
            notification = null
        }
    }

    companion object {
        val instance: PaySystemSoundUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaySystemSoundUtils() }
    }
}
