package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.libOss.oss.OssUploadsService;
import retrofit2.Call;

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
    public static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        TestBackend.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && type.cast(f).getDialog().isShowing()) found.set(type.cast(f));
            }
            return found.get() != null;
        });
        return found.get();
    }

    public static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /** Stores a record as the back office would (e.g. an approved review), with the logged-in user's token. */
    public static void post(String path, JsonObject body) {
        send(GeneralApi.getInstance().postData(path, body));
    }

    /** What the backend holds at path for the logged-in user (e.g. the latest application). */
    public static JsonObject get(String path) {
        try {
            return GeneralApi.getInstance().getData(path, new HashMap<>()).execute().body().getData();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes a record as the back office would (e.g. a configuration). */
    public static void patch(String path, JsonObject body) {
        send(GeneralApi.getInstance().patchData(path, body));
    }

    private static void send(Call<?> call) {
        try {
            if (!call.execute().isSuccessful()) throw new IllegalStateException(call.request().url().toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the number picker dialog shown last: picks the value (null keeps the one shown) and confirms.
     * Returns the value it showed first.
     */
    public static int choose(Integer value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        int shown = picker.getValue();
        if (value != null) picker.setValue(value);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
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

    /** Answers the screen's request for a result that matches with data (e.g. what another screen picked). */
    public static void reply(Activity a, Predicate<Intent> asked, Intent data) {
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult request;
        do {
            request = shadow.getNextStartedActivityForResult();
        } while (request != null && !asked.test(request.intent));
        if (request == null) throw new AssertionError("the screen asked for no such result");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the screen's media picker with the given files. */
    public static void pick(Activity a, File... files) {
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        result.setClipData(clip);
        reply(a, i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()), result);
    }

    /** A video file whose first frame the media reader can give. */
    public static File video(String name) {
        File file = picture(name);
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** Builds and shows the screen that from started last as a T. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && (started.getComponent() == null || !type.getName().equals(started.getComponent().getClassName())));
        if (started == null) throw new AssertionError(type.getSimpleName() + " not started");
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
