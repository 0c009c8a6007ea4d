/*
 * Stand-in for Tencent TBS's QbSdk (com.tencent.smtt.sdk), which loads the downloadable X5 browser
 * core. This build has no X5 core: the set-up reports on the main thread that the core step is
 * finished and that the X5 view is not used (false), so WebViews are the system's.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /** The settings tune how the X5 core is loaded; with no core there is nothing to tune. */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
