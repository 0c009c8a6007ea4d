/*
 * Shows an update prompt that can't be dismissed by back or outside touch and, on confirmation,
 * either queues the package with the system DownloadManager or opens the link in another app,
 * reporting through UpdateListener. Whether the link counts as a package is decided only by its
 * ending.
 */
package cn.evmerix.feiyu.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.feiyu.receiver.ApkDownloadReceiver;

public class UpdateHelper {
    /**
     * Suffix test only: any URL ending in "apk", with or without a preceding dot, is treated as a
     * direct package link.
     */
    private static String APK = "apk";

    public static void createUpdateDialog(final Context context, final String url, final String version, String updateMsg, final UpdateListener listener) {
        // 创建构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("新版本提示")
                .setMessage(updateMsg)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty URL only shows a toast; the listener is not called, and the
                        // dialog still closes because its positive button dismisses it.
                        if (TextUtils.isEmpty(url)) {
                            ToastHelper.ShowToast("数据异常", context);
                            return;
                        }
                        if (url.endsWith(APK)) {
                            try {
                                Uri parse = Uri.parse(url);
                                DownloadManager manager;
                                DownloadManager.Request request = new DownloadManager.Request(parse);
                                // Saves to the public Downloads folder under the version, so
                                // version 2.1.0 is saved as feiyu-2.1.0.apk.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.format("feiyu-%s.apk", version));
                                // Keeps the system notification visible during the download and
                                // after it completes.
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                // Stores the enqueued download id in the static
                                // ApkDownloadReceiver.downloadFileId field; a second download
                                // replaces the earlier id.
                                ApkDownloadReceiver.downloadFileId = manager.enqueue(request);
                                ToastHelper.ShowToast("正在下载，下载完成后安装即可", context);
                                listener.onUpdate("正在下载安装包，请先安装新版再使用");
                            } catch (RuntimeException e) {
                                // A malformed or non-HTTP URI, rejected by
                                // DownloadManager.Request, or a DownloadManager failure surfaces
                                // as a RuntimeException and is reported to the listener as a
                                // cancel.
                                ToastHelper.ShowToast("数据异常", context);
                                listener.onCancel();
                            }
                        } else {
                            // Non-package links go to whatever app handles ACTION_VIEW for the
                            // URI, usually a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            ToastHelper.ShowToast("请在浏览器中下载", context);
                            listener.onUpdate("请在浏览器中安装");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * onUpdate receives a message for the user once a download or browser hand-off has started;
     * onCancel follows the cancel button or a failed enqueue.
     */
    public interface UpdateListener {
        void onUpdate(String message);

        void onCancel();
    }
}
