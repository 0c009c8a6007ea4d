package cn.evmerix.base.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * null when the string is not a JSON object.
     */
    public static JSONObject string2JSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
