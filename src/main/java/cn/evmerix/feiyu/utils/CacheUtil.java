/*
 * Reports and clears Glide's image cache through one shared instance. The size is summed
 * recursively over Glide's photo cache directory and formatted for display. Clearing empties the
 * memory cache, then blocks the caller until a worker thread has emptied the disk cache.
 */
package cn.evmerix.feiyu.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片缓存（Glide）大小与清理
 */
public class CacheUtil {
    private static final CacheUtil INSTANCE = new CacheUtil();

    public static CacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 图片磁盘缓存大小，按系统格式显示（如 "1.2 MB"）
     */
    public String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, sizeOf(Glide.getPhotoCacheDir(context)));
    }

    /**
     * 清空图片内存缓存和磁盘缓存；返回时磁盘缓存已清空
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        // Glide clears its disk cache only off the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        thread.start();
        try {
            // join makes the method synchronous, so the caller waits for the disk clear. If the
            // wait is interrupted, the interrupt flag is restored and the method may return before
            // clearing ends.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory then counts as zero bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
