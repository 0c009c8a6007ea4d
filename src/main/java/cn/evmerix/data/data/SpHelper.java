package cn.evmerix.data.data;

import cn.evmerix.base.util.SPUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores the data module's values in the app's SharedPreferences (the same file as SPUtils):
 * strings and primitives as they are, any other object as its JSON.
 */
public class SpHelper {

    public static void saveData(String key, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Integer
                || value instanceof Long || value instanceof Float) {
            SPUtils.setSP(DataInterface.context, key, value);
        } else {
            SPUtils.setSP(DataInterface.context, key, new Gson().toJson(value));
        }
    }

    /**
     * "" when nothing is stored.
     */
    public static String getString(String key) {
        Object value = SPUtils.getSp(DataInterface.context, key, null);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBoolean(String key) {
        Object value = SPUtils.getSp(DataInterface.context, key, false);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * The stored object, or null when nothing (or "") is stored.
     */
    public static <T> T getData(String key, Class<T> clazz) {
        Object value = SPUtils.getSp(DataInterface.context, key, null);
        if (value == null || "".equals(value)) {
            return null;
        }
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return new Gson().fromJson(String.valueOf(value), clazz);
    }

    public static <T> List<T> getListData(String key, Type type) {
        String value = getString(key);
        if (value.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(value, type);
    }
}
