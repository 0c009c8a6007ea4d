package cn.evmerix.data.data;

import android.content.Context;

/**
 * What the data module needs from the app: filled by MyApplication when it starts.
 */
public class DataInterface {
    public static Context context;
    public static String clientVersionChannel;
    public static String clientVersionName;
}
