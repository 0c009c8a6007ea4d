package cn.evmerix.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ImageUtils {

    /**
     * Asks the media scanner to add a saved video file to the gallery.
     */
    public static void broadCaseScanVideo(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
