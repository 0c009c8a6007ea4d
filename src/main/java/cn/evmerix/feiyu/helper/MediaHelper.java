/*
 * Starts camera video capture into a new temporary .mp4 file and returns that File, so the caller
 * can read it once the activity result for requestCode arrives.
 */
package cn.evmerix.feiyu.helper;

import android.app.Activity;

import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;

/**
 * 媒体处理helper
 */

public class MediaHelper {
    /**
     * 从相机录制视频
     */
    public static File chooseVideoFromCamera(Activity activity, int requestCode) {
        // Returns null without starting capture when storage lacks room, so callers must check for
        // null.
        if (!StorageUtil.hasEnoughSpaceForWrite(activity, StorageType.TYPE_VIDEO, true)) {
            return null;
        }
        // A UUID-based name keeps each recording from overwriting an earlier one.
        String path = StorageUtil.getWritePath(activity, StringUtil.get36UUID() + ".mp4", StorageType.TYPE_TEMP);
        File videoFile = new File(path);

        CaptureVideoActivity.start(activity, path, requestCode);
        return videoFile;
    }

}
