/*
 * Groups media helpers around the system picker. chooseMedia starts an image or video picker,
 * getResult reads the chosen items through Boxing, and the other methods turn those items into
 * files. Images are downscaled by power-of-two sampling and re-encoded as JPEG. Videos are copied
 * to a local file when needed and get a JPEG cover from the frame MediaMetadataRetriever returns.
 * Every generated file is a temp file under the folder set by init, or under the same picker
 * folder in the given Context's cache when init has not run. Paths containing :// are read through
 * the ContentResolver; all others are read as plain files.
 */
package cn.evmerix.feiyu.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evmerix.feiyu.bean.MediaBean;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图 / 选视频（系统选择器，结果由 Boxing 读出）、图片压缩、视频封面、图片预览
 */
public class PhotoPickerHelper {
    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private static File sCacheDir;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    /**
     * 压缩图片、视频封面存放在应用缓存目录
     */
    public static void init(Context context) {
        sCacheDir = new File(context.getCacheDir(), "picker");
    }

    public static void chooseMedia(Activity activity, int requestCode, int max, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mode == Mode.VIDEO ? "video/*" : "image/*");
        // Multiple selection is requested only for MULTI_IMG with max greater than 1.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == Mode.MULTI_IMG && max > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<BaseMedia> getResult(Intent data) {
        return Boxing.getResult(data);
    }

    public static String[] getCompressImg(Context context, Intent data) {
        return getCompressImg(context, getResult(data));
    }

    /**
     * 逐张压缩（最长边不超过 1280，JPEG），返回压缩后的文件路径；读不出图片的保留原路径
     */
    public static String[] getCompressImg(Context context, List<BaseMedia> medias) {
        if (medias == null) {
            return new String[0];
        }
        // The output keeps the input order, with one entry per item; an item that fails with
        // IOException keeps its original path.
        String[] paths = new String[medias.size()];
        for (int i = 0; i < medias.size(); i++) {
            String path = medias.get(i).getPath();
            try {
                paths[i] = compress(context, path);
            } catch (IOException e) {
                paths[i] = path;
            }
        }
        return paths;
    }

    /**
     * 拍摄的视频：取第一帧作封面（需先 init）
     */
    public static MediaBean getVideoAndSetPreview(File video) throws IOException {
        return videoWithPreview(video, JPEG_QUALITY, null);
    }

    /**
     * 选择的视频（第一个）：复制为本地文件并取第一帧作封面；没有选择时返回 null
     */
    public static MediaBean getVideoAndSetPreview(List<BaseMedia> medias, Context context, int quality) throws IOException {
        if (medias == null || medias.isEmpty()) {
            return null;
        }
        // Only the first selected item is used. A content URI is first copied to a .mp4 cache
        // file, while a plain path is used in place.
        return videoWithPreview(toLocalFile(context, medias.get(0).getPath(), ".mp4"), quality, context);
    }

    /**
     * 全屏左右翻看图片，从 position 开始，点击关闭
     */
    public static void preViewPhoto(Activity activity, final List<String> photos, int position) {
        if (activity == null || photos == null || photos.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String photo = photos.get(index);
                // Local paths are wrapped in a File for Glide; anything containing :// is passed
                // as a string.
                Glide.with(container.getContext()).load(isLocal(photo) ? new File(photo) : photo).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // The start index is clamped into range: with 5 photos, 9 opens the last one and -2 opens
        // the first.
        pager.setCurrentItem(Math.max(0, Math.min(position, photos.size() - 1)));
        dialog.setContentView(pager);
        dialog.show();
    }

    private static MediaBean videoWithPreview(File video, int quality, Context context) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any runtime failure of the retriever, such as an unreadable path, is rethrown as
        // IOException, and release runs on every way out.
        try {
            retriever.setDataSource(video.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                throw new IOException("无法读取视频画面");
            }
            // The cover is written at the caller's quality. The File overload passes JPEG_QUALITY
            // and no Context, so it depends on sCacheDir.
            File preview = newCacheFile(context, ".jpg");
            try (OutputStream os = new FileOutputStream(preview)) {
                frame.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            return new MediaBean(video.getAbsolutePath(), preview.getAbsolutePath());
        } catch (RuntimeException e) {
            throw new IOException("无法读取视频", e);
        } finally {
            retriever.release();
        }
    }

    private static String compress(Context context, String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode reads only the image size, so the full bitmap is not loaded just to
        // choose the sample size.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("不是图片: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles until the longest side divided by it is at most MAX_SIDE. For a
        // 4000x3000 image that gives 4000, 2000, then 1000, so it decodes at about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // The stream is opened a second time because the bounds pass has already read and closed
        // the first one.
        try (InputStream in = open(context, path)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("不是图片: " + path);
        }
        File out = newCacheFile(context, ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        }
        return out.getAbsolutePath();
    }

    private static File toLocalFile(Context context, String path, String suffix) throws IOException {
        if (isLocal(path)) {
            return new File(path);
        }
        File out = newCacheFile(context, suffix);
        // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams.
        try (InputStream in = open(context, path); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return out;
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (isLocal(path)) {
            return new FileInputStream(path);
        }
        // A null stream from the resolver becomes an IOException, so callers handle a single
        // failure type.
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
        if (in == null) {
            throw new IOException("无法打开: " + path);
        }
        return in;
    }

    private static boolean isLocal(String path) {
        return path != null && !path.contains("://");
    }

    private static File newCacheFile(Context context, String suffix) throws IOException {
        // Without init, this uses the same picker folder in the Context's cache. The folder is
        // created on first use, and failing to create it raises IOException.
        File dir = sCacheDir != null ? sCacheDir : new File(context.getCacheDir(), "picker");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        // createTempFile adds a unique part after the media prefix, so repeated calls never
        // overwrite an earlier file.
        return File.createTempFile("media", suffix, dir);
    }
}
