/*
 * Glide transformation that center-crops to the requested size and then rounds the corners.
 */
package cn.evmerix.feiyu.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁剪后加圆角，radius 为像素
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "cn.evmerix.feiyu.transformation.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide's roundedCorners rejects a radius below 1, so a radius of 0 or less becomes 1.
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        // Glide uses equals and hashCode for memory-cache keys, so transforms with equal radius
        // share cached bitmaps.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same radius gives the same hash.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The disk key is the ID bytes followed by the radius as four big-endian bytes; radius 8
        // adds 00 00 00 08.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
