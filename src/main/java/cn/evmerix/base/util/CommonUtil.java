/*
 * Static helpers for screen units, hiding the keyboard and saving a bitmap to the shared picture
 * store. The dp and sp conversions go through the context's display metrics, so results follow the
 * device density and, for sp, the user's font scale.
 */
package cn.evmerix.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import java.io.OutputStream;

public class CommonUtil {

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float converPixelToDp(float px, Context context) {
        // Reverses density scaling, so 36px at density 3 is 12dp. It ignores font scale, so it is
        // not the inverse of convertSpToPixel.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float convertSpToPixel(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static void hideSoftInput(Context context, View view) {
        InputManager.getInstances(context).hideSoftInput(view);
    }

    /**
     * Saves the bitmap as a JPEG into the device's pictures; false when it could not be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The name comes from the current epoch milliseconds, so two saves in the same millisecond
        // get the same display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting first yields the content URI that the JPEG bytes are then streamed into; a
        // null URI ends with false.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // 100 is the highest JPEG quality, and compress returns false if encoding fails.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
