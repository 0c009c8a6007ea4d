/*
 * Input-panel action that starts a one-to-one video call with the session's account by handing it
 * to the registered OnP2pChatListener. If no listener is registered, a click does nothing.
 */
package com.netease.nim.uikit.business.session.actions;

import android.support.v4.app.FragmentActivity;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * 视频通话
 */
public class VideoChatAction extends BaseAction {


    public VideoChatAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_video);
    }

    @Override
    public void onClick() {
        if (NimUIKitImpl.getOnP2pChatListener() != null) {
            NimUIKitImpl.getOnP2pChatListener().onP2pAvChat(getAccount(), (FragmentActivity) getActivity());
        }
    }

}
