/*
 * Builds two folder paths under the external storage root, one for images and one for videos,
 * fixed once when the class loads.
 */
package cn.evmerix.base;

import android.os.Environment;

import java.io.File;

/**
 * 配置文件
 */

public class Config {

    public static String storePath_image = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FeiYu_image";
    public static String storePath_video = Environment.getExternalStorageDirectory() + File.separator + "FeiYu_Video";

}
