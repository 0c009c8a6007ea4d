/*
 * Callbacks that start a one-to-one video call or voice call with an account from a
 * FragmentActivity.
 */
package com.netease.nim.uikit.api.model.contact;

import android.support.v4.app.FragmentActivity;

public interface OnP2pChatListener {

    /**
     * 发起点对点视频通话
     *
     * @param account
     */
    void onP2pAvChat(String account, FragmentActivity context);


    void onP2pVoiceChat(String account, FragmentActivity activity);
}
