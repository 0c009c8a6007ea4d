/*
 * Stand-in for NetEase's video effect library (native in the real one). It keeps the beauty and
 * filter settings and converts frames between YUV and RGBA in plain Java; it applies no beauty or
 * filter to the pixels and does not rotate or scale.
 */
package com.netease.vcloud.video.effect;

import android.content.Context;

public class VideoEffect {

    public enum FilterType {
        none, nature, tender, pixar, whiten
    }

    public enum DataFormat {
        YUV420, NV21, RGBA
    }

    public static class YUVData {
        public byte[] data;
        public int width;
        public int height;
    }

    private boolean initialized;
    private int beautyLevel;
    private float filterLevel;
    private FilterType filterType = FilterType.none;

    VideoEffect() {
    }

    /**
     * The context and both flags are ignored and only the initialized flag is set; the library's
     * init sets up its native engine with these options.
     */
    public void init(Context context, boolean useFilter, boolean useHardware) {
        initialized = true;
    }

    public void unInit() {
        initialized = false;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFilterLevel(float level) {
        filterLevel = level;
    }

    public void setFilterType(FilterType type) {
        filterType = type;
    }

    /** YUV420 (I420) or NV21 to RGBA. */
    public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height) {
        checkInit();
        byte[] out = new byte[width * height * 4];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y >> 1) * (width >> 1) + (x >> 1);
                int yy = data[y * width + x] & 0xff;
                int u;
                int v;
                if (format == DataFormat.NV21) {
                    int i = frame + (y >> 1) * width + (x & ~1);
                    v = data[i] & 0xff;
                    u = data[i + 1] & 0xff;
                } else {
                    u = data[frame + c] & 0xff;
                    v = data[frame + frame / 4 + c] & 0xff;
                }
                int o = (y * width + x) * 4;
                out[o] = clamp(yy + 1.402f * (v - 128));
                out[o + 1] = clamp(yy - 0.344f * (u - 128) - 0.714f * (v - 128));
                out[o + 2] = clamp(yy + 1.772f * (u - 128));
                out[o + 3] = (byte) 0xff;
            }
        }
        return out;
    }

    /** RGBA to I420: [0] as is, [1] mirrored left to right when mirror is set. */
    public YUVData[] TOYUV420(byte[] rgba, DataFormat format, int width, int height, int rotation, int outRotation,
                              int outWidth, int outHeight, boolean mirror, boolean keepRatio) {
        // Format, rotation, outRotation, outWidth, outHeight and keepRatio are ignored, so each
        // output frame keeps the input width and height; the library turns and scales the frame to
        // outWidth by outHeight.
        checkInit();
        return mirror ? new YUVData[]{toI420(rgba, width, height, false), toI420(rgba, width, height, true)}
                : new YUVData[]{toI420(rgba, width, height, false)};
    }

    private static YUVData toI420(byte[] rgba, int width, int height, boolean mirror) {
        int frame = width * height;
        byte[] out = new byte[frame * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int o = (y * width + (mirror ? width - 1 - x : x)) * 4;
                int r = rgba[o] & 0xff;
                int g = rgba[o + 1] & 0xff;
                int b = rgba[o + 2] & 0xff;
                out[y * width + x] = clamp(0.299f * r + 0.587f * g + 0.114f * b);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y >> 1) * (width >> 1) + (x >> 1);
                    out[frame + c] = clamp(-0.169f * r - 0.331f * g + 0.5f * b + 128);
                    out[frame + frame / 4 + c] = clamp(0.5f * r - 0.419f * g - 0.081f * b + 128);
                }
            }
        }
        YUVData d = new YUVData();
        d.data = out;
        d.width = width;
        d.height = height;
        return d;
    }

    private static byte clamp(float v) {
        return (byte) Math.max(0, Math.min(255, Math.round(v)));
    }

    private void checkInit() {
        if (!initialized) {
            throw new IllegalStateException("VideoEffect not initialized");
        }
    }
}
