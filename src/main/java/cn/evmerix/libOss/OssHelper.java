package cn.evmerix.libOss;

/**
 * Addresses of files in the file store.
 */
public class OssHelper {

    /**
     * The address of an image in the store scaled to the given width (the store's image resize
     * parameter). Local paths and addresses that already carry a query are returned unchanged.
     */
    public static String getDiyWidthUrl(String url, int width) {
        if (url == null || !url.startsWith("http") || url.contains("?") || width <= 0) {
            return url;
        }
        return url + "?x-oss-process=image/resize,w_" + width;
    }
}
