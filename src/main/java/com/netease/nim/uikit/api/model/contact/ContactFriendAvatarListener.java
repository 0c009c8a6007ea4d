/*
 * Callback that receives the account whose avatar was clicked.
 */
package com.netease.nim.uikit.api.model.contact;

public interface ContactFriendAvatarListener {

    /**
     * 头像点击回调
     *
     * @param account
     */
    void onAvatarClick(String account);
}
