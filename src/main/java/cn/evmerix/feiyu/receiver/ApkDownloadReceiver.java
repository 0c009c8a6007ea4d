/*
 * Starts the package installer when a download completes, but only for the one whose id matches
 * downloadFileId.
 */
package cn.evmerix.feiyu.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 新版本安装包下载完成后打开安装界面（DownloadManager.ACTION_DOWNLOAD_COMPLETE）
 */
public class ApkDownloadReceiver extends BroadcastReceiver {
    /**
     * UpdateHelper 发起下载时记下的下载任务 id
     */
    public static long downloadFileId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The -1 test matters while downloadFileId is still -1: a broadcast lacking the extra
        // would otherwise match.
        if (id == -1 || id != downloadFileId) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, "application/vnd.android.package-archive");
        // A receiver context has no task, and the installer must be allowed to read the content
        // URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
