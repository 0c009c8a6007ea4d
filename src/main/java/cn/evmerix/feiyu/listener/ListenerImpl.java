/*
 * Holds one OnPhotoUpdateStateListener and one OnAlbumMenuListener in static fields, so separate
 * screens can register and look them up. Each setter replaces the previous listener, and each
 * getter returns null until its setter has been called.
 */
package cn.evmerix.feiyu.listener;

public final class ListenerImpl {
    private static OnPhotoUpdateStateListener mOnPhotoUpdateStateListener;
    private static OnAlbumMenuListener mOnAlbumMenuListener;

    public static void setOnPhotoListener(OnPhotoUpdateStateListener onPhotoUpdateStateListener) {
        mOnPhotoUpdateStateListener = onPhotoUpdateStateListener;
    }

    public static OnPhotoUpdateStateListener getOnPhotoListener() {
        return mOnPhotoUpdateStateListener;
    }

    public static void setOnAlbumMenuListener(OnAlbumMenuListener onAlbumMenuListener) {
        mOnAlbumMenuListener = onAlbumMenuListener;
    }

    public static OnAlbumMenuListener getOnAlbumMenuListener() {
        return mOnAlbumMenuListener;
    }
}
