/*
 * Loads images into ImageViews through Glide, with one static method per look: circle-cropped
 * avatars, center-cropped thumbnails, full-screen-width or blurred large images, rounded corners,
 * and still frames of videos. Most methods first check for an empty URL or a null file and, if
 * found, set a fallback drawable directly without starting a Glide request. Otherwise they build
 * RequestOptions with a placeholder, an error image, a disk cache strategy and a priority, and
 * start a Glide request bound to the given Context. Three static option fields are shared across
 * calls: the avatar options are built once and reused, while the other two are overwritten by
 * whichever method runs.
 */
package cn.evmerix.feiyu.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.transformation.GlideRoundTransform;
import cn.evmerix.libOss.OssHelper;
import cn.evmerix.view.GlideApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide helper
 */

public class ImageLoaderHelper {
    private static final String BASE_DOMAIN_TEST = "http://203.0.113.10:8088/api/";
    private static final String BASE_DOMAIN_RELEASE = "http://203.0.113.10:8088/api/";

    /**
     * Built lazily on the first loadAvatar call and never rebuilt, so the placeholder and error
     * ids stored inside it are those passed on that first call.
     */
    private static RequestOptions optionsImageAvator;
    /**
     * Reassigned by every loadLargerImage and loadGlassImage call just before use, so it always
     * holds the options of the most recent of those calls.
     */
    private static RequestOptions optionsImageBigSquare;
    /**
     * Reassigned just before use by loadVideoPreview, the two four- and five-argument String
     * loadImage overloads and the File loadImage overload.
     */
    private static RequestOptions optionsImageSmallSquare;


    /**
     * 加载头像
     */
    public static void loadAvatar(final Context context, String url, ImageView imageView, int errorImageResId) {
        // A null or empty URL never reaches Glide; the error drawable is shown at once instead.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }
        // The circle crop, ALL disk caching and NORMAL priority are built once here and reused by
        // every later avatar load.
        if (optionsImageAvator == null) {
            optionsImageAvator = new RequestOptions()
                    .placeholder(errorImageResId)
                    .error(errorImageResId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .priority(Priority.NORMAL);
        }

        // Placeholder and error are set again on the request itself because those request-level
        // calls override the ids cached in optionsImageAvator, so each caller's errorImageResId is
        // the one shown.
        GlideApp.with(context)
                .load(url)
                .apply(optionsImageAvator)
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .into(imageView);
    }

    public static void loadVideoPreview(final Context context, String url, ImageView imageView, int errorImageResId) {
        // Appends an OSS processing query so the service returns a JPG snapshot frame, 300 px
        // wide, instead of the video itself; the query is added with '?', so the URL is expected
        // to carry no query of its own.
        url += "?x-oss-process=video/snapshot,t_1000,f_jpg,w_300,h_0,m_fast";
        optionsImageSmallSquare = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);
        GlideApp.with(context)
                .load(url)
                .apply(optionsImageSmallSquare)
                .into(imageView);
    }

    public static void loadLargerImage(final Context context, String url, ImageView imageView, int errorImageResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }
        // Passes the URL and the screen width in pixels (for example 1080 on a 1080 × 1920
        // display) to OssHelper, and the returned URL replaces the original.
        url = OssHelper.getDiyWidthUrl(url, getScreenWidth(imageView.getContext()));
        // HIGH priority lets this large image be fetched ahead of the NORMAL and LOW requests made
        // by the thumbnail loaders.
        optionsImageBigSquare = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // Uses plain Glide rather than GlideApp, so only the options applied here affect the
        // request.
        Glide.with(context)
                .load(url)
                .apply(optionsImageBigSquare)
                .into(imageView);
    }

    public static void loadGlassImage(final Context context, String url, ImageView imageView, int errorImageResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }
        // Sized to screen width the same way as loadLargerImage before the blur is set up.
        url = OssHelper.getDiyWidthUrl(url, getScreenWidth(imageView.getContext()));
        // Same options as loadLargerImage plus a BlurTransformation with its default settings, so
        // the image is shown blurred.
        optionsImageBigSquare = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BlurTransformation())
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(optionsImageBigSquare)
                .into(imageView);
    }

    /**
     * Center-cropped thumbnail at NORMAL priority, with the caller's drawable used both while
     * loading and on failure.
     */
    public static void loadImage(final Context context, String url, ImageView imageView, int errorImageResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }
        optionsImageSmallSquare = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);
        GlideApp.with(context)
                .load(url)
                .apply(optionsImageSmallSquare)
                .into(imageView);
    }


    /**
     * Same as the four-argument overload, plus a listener that Glide calls when the load fails or
     * the resource is ready; the boolean it returns decides whether Glide still sets the error
     * image or the drawable on the view itself.
     */
    public static void loadImage(final Context context, String url, ImageView imageView, int errorImageResId, RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }
        optionsImageSmallSquare = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);
        GlideApp.with(context)
                .load(url)
                .apply(optionsImageSmallSquare)
                .listener(listener)
                .into(imageView);
    }


    /**
     * Uses a fixed default photo as the fallback instead of a caller-chosen drawable, and LOW
     * priority so these loads yield to the others.
     */
    public static void loadImage(final Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.pho_host_detail_default_photo);
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.pho_host_detail_default_photo)
                .error(R.drawable.pho_host_detail_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.LOW);

        // The request-level RESOURCE strategy overrides the ALL set in options, so only the
        // decoded, transformed image is written to the disk cache; dontAnimate shows the image
        // without a fade from the placeholder.
        GlideApp.with(context)
                .load(url)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImage(final Context context, String url, ImageView imageView, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.pho_host_detail_default_photo);
            return;
        }
        // No crop is set here, unlike the other String overloads, so the image keeps its own
        // aspect ratio.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pho_host_detail_default_photo)
                .error(R.drawable.pho_host_detail_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);

        // override(width, SIZE_ORIGINAL) fixes the decoded width to the given value and leaves the
        // height unconstrained; the cross-fade runs when the image replaces the placeholder.
        GlideApp.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(width, Target.SIZE_ORIGINAL)
                .into(imageView);
    }

    /**
     * Same as the URL thumbnail loader but reads a local file; only a null file triggers the
     * fallback.
     */
    public static void loadImage(final Context context, File file, ImageView imageView) {
        if (file == null) {
            imageView.setImageResource(R.drawable.pho_host_detail_default_photo);
            return;
        }

        optionsImageSmallSquare = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.pho_host_detail_default_photo)
                .error(R.drawable.pho_host_detail_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);


        GlideApp.with(context)
                .load(file)
                .apply(optionsImageSmallSquare)
                .into(imageView);
    }

    /**
     * A null file returns without touching the view, so whatever it showed before stays; no
     * placeholder or error drawable is set.
     */
    public static void loadLocalImage(final Context context, File file, ImageView imageView) {
        if (file == null) return;

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);


        GlideApp.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载圆角,默认圆角弧度为12
     */
    public static void loadCircleImage(final Context context, String url, ImageView imageView, int errorImageResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }

        // Rounded corners rather than a circle: the radius is 12 passed through
        // CommonUtil.converPixelToDp and truncated to int before GlideRoundTransform gets it.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .transform(new GlideRoundTransform(context, (int) CommonUtil.converPixelToDp(12, context)));

        GlideApp.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadCircleImage(final Context context, String url, ImageView imageView) {
        // Only null counts as missing here; an empty string is still passed on to Glide. The
        // corner radius is 8 rather than 12.
        if (url == null) {
            imageView.setImageResource(R.drawable.pho_home_default_photo);
            return;
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.pho_home_default_photo)
                .error(R.drawable.pho_home_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .transform(new GlideRoundTransform(context, (int) CommonUtil.converPixelToDp(8, context)));

        GlideApp.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadCircleImage(final Context context, File file, ImageView imageView, int errorImageResId) {
        if (file == null) {
            imageView.setImageResource(errorImageResId);
            return;
        }

        // Same rounded-corner options as the two-URL-argument overload, radius 8, but loading a
        // local file.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .transform(new GlideRoundTransform(context, (int) CommonUtil.converPixelToDp(8, context)));

        GlideApp.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * DIY加载圆角,圆角弧度由调用方指定
     */
    public static void loadCustomCircleImage(final Context context, String url, ImageView imageView,
                                             int errorImageResId, float radius) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImageResId);
            return;
        }

        // The caller's radius goes through the same converPixelToDp conversion as the fixed 12 and
        // 8, and any fraction in the result is cut off by the int cast.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .transform(new GlideRoundTransform(context, (int) CommonUtil.converPixelToDp(radius, context)));

        GlideApp.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * Reads the display width in pixels through the application context's WindowManager; the value
     * reflects the current orientation, so it changes when the device rotates.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) (context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private static String httpHead(String url) {
            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("http") && !url.contains("/")) {
                    // Prefixes a fixed host only when the string contains neither "http" nor "/",
                    // as with a bare file name; full URLs, paths, null and empty strings are
                    // returned unchanged.
                    url = "http://media.example" + url;
                }
            }
        return url;
    }
}
