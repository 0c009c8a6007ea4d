/*
 * Callbacks for photo click, long click and edit-mode changes with a show flag.
 */
package cn.evmerix.feiyu.listener;

public interface OnPhotoUpdateStateListener {
    void onEditModeClickListener(boolean isShow);

    void onPhotoClick();

    void onPhotoLongClick();
}
