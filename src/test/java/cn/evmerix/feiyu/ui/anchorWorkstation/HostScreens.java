package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.libOss.oss.OssUploadsService;

/** What the host tests do on screens: read what shows, answer dialogs, hand back picked files. */
public final class HostScreens {
    private HostScreens() {
    }

    /** The text of every TextView under root, laid out first so list rows exist. */
    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits until the screen shows text. */
    public static void awaitText(Activity a, String text) {
        TestBackend.await(() -> texts(a).contains(text));
    }

    /** Waits for a dialog of the type the screen shows, and returns it. */
    public static <T extends BaseDialog> T dialog(FragmentActivity a, Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        TestBackend.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && type.cast(f).getDialog().isShowing()) found.set(type.cast(f));
            }
            return found.get() != null;
        });
        return found.get();
    }

    public static void click(BaseDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /** Stores a record as the back office would (e.g. an approved review), with the logged-in user's token. */
    public static void post(String path, JsonObject body) {
        try {
            if (!GeneralApi.getInstance().postData(path, body).execute().isSuccessful()) throw new IllegalStateException(path);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets bindService reach a real upload service (they store files on the backend replacement). */
    public static void connectUploads() {
        OssUploadsService service = Robolectric.setupService(OssUploadsService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OssUploadsService.class), service.onBind(null));
    }

    /** A small picture file, as the gallery would hand it over. */
    public static File picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Answers the picker the screen opened last with the given files. */
    public static void pick(Activity a, File... files) {
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        Intent result = new Intent();
        if (files.length == 1) {
            result.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            result.setClipData(clip);
        }
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, result);
    }
}
