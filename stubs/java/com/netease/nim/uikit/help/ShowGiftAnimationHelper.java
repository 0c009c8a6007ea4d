/*
 * Stand-in for the NIM UIKit fork's gift player: shows the gifts given by key one after another in
 * the GifImageView, each for a few seconds. A gift's picture is the downloaded file
 * <external files dir>/gift/<key>.gif (Config.GIFT_RESOURCE_DIR, GIFT_RESOURCE_SUFFIX); a gift with no file is skipped.
 */
package com.netease.nim.uikit.help;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.Config;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import pl.droidsonroids.gif.GifImageView;

public class ShowGiftAnimationHelper {
    private static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final GifImageView view;
    private final Queue<String> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = this::showNext;
    private boolean showing;

    public ShowGiftAnimationHelper(Activity activity, GifImageView view) {
        this.activity = activity;
        this.view = view;
        view.setVisibility(View.GONE);
    }

    public void add(String giftKey) {
        if (TextUtils.isEmpty(giftKey)) {
            return;
        }
        queue.add(giftKey);
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        String key = queue.poll();
        while (key != null && !giftFile(key).exists()) {
            key = queue.poll();
        }
        showing = key != null;
        if (!showing) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setImageDrawable(Drawable.createFromPath(giftFile(key).getPath()));
        view.setVisibility(View.VISIBLE);
        handler.postDelayed(next, SHOW_MILLIS);
    }

    private File giftFile(String key) {
        return new File(activity.getExternalFilesDir(Config.GIFT_RESOURCE_DIR), key + Config.GIFT_RESOURCE_SUFFIX);
    }

    /** Ends the gift on screen; the waiting ones play from the next add. */
    public void onPause() {
        handler.removeCallbacks(next);
        showing = false;
        view.setVisibility(View.GONE);
    }

    /** Ends the gift on screen and drops the waiting ones. */
    public void stop() {
        onPause();
        queue.clear();
    }
}
