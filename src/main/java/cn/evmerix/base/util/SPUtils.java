package cn.evmerix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: values are stored with their own type and read back against a
 * default of the expected type.
 */
public class SPUtils {

    public static final String FILE_NAME = "feiyu_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null removes the key; a value of another type than String/Boolean/Integer/Long/Float is
     * stored as its toString().
     */
    public static void setSP(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * The stored value, or defaultObject when nothing is stored or the stored value is of another
     * type than defaultObject.
     */
    public static Object getSp(Context context, String key, Object defaultObject) {
        Object value = sp(context).getAll().get(key);
        if (value == null || (defaultObject != null && !defaultObject.getClass().isInstance(value))) {
            return defaultObject;
        }
        return value;
    }
}
