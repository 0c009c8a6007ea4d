/* Stand-in for the NIM UIKit's storage helper: files go under the app's external files folder (or its files folder). */
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class StorageUtil {

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static boolean hasEnoughSpaceForWrite(Context context, StorageType type, boolean showToast) {
        boolean enough = root(context).getUsableSpace() >= type.needed;
        if (!enough && showToast) {
            Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
        }
        return enough;
    }

    /** The path for the file in the type's folder (the folder is made). */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        File dir = new File(root(context), type.dir);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
