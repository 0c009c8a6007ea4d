/* Stand-in for the NIM UIKit's video picker: shoot a clip or pick one from the device, then hand the file on. */
package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoMessageHelper {

    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String extension);
    }

    private final Activity activity;
    private final VideoMessageHelperListener listener;
    private String capturePath;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Asks whether to shoot or to pick; the result comes back with the matching request code. */
    public void showVideoSource(final int localRequestCode, final int captureRequestCode) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍摄视频", "从相册中选择视频"}, (dialog, which) -> {
                    if (which == 0) {
                        chooseVideoFromCamera(captureRequestCode);
                    } else {
                        chooseVideoFromLocal(localRequestCode);
                    }
                })
                .show();
    }

    private void chooseVideoFromCamera(int requestCode) {
        if (!StorageUtil.hasEnoughSpaceForWrite(activity, StorageType.TYPE_VIDEO, true)) {
            return;
        }
        capturePath = StorageUtil.getWritePath(activity, StringUtil.get36UUID() + ".mp4", StorageType.TYPE_TEMP);
        CaptureVideoActivity.start(activity, capturePath, requestCode);
    }

    private void chooseVideoFromLocal(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可选择视频的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** The shot clip, when there is one. */
    public void onCaptureVideoResult(Intent data) {
        String path = data != null && data.hasExtra(CaptureVideoActivity.EXTRA_DATA_FILE_NAME)
                ? data.getStringExtra(CaptureVideoActivity.EXTRA_DATA_FILE_NAME) : capturePath;
        if (path != null && new File(path).exists()) {
            listener.onVideoPicked(new File(path), "mp4");
        }
    }

    /** The picked video, copied into the app's video folder. */
    public void onGetLocalVideoResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        if (TextUtils.isEmpty(extension)) {
            extension = "mp4";
        }
        File file = new File(StorageUtil.getWritePath(activity, StringUtil.get36UUID() + "." + extension, StorageType.TYPE_VIDEO));
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(activity, "读取视频失败", Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onVideoPicked(file, extension);
    }
}
