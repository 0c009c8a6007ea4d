/*
 * Single callback that receives a show flag when the album menu updates.
 */
package cn.evmerix.feiyu.listener;

public interface OnAlbumMenuListener {
    void onUpdate(boolean isShow);
}
