/*
 * Input-panel action that starts a one-to-one voice call with the session's account by handing it
 * to the registered OnP2pChatListener. If no listener is registered, a click does nothing.
 */
package com.netease.nim.uikit.business.session.actions;

import android.support.v4.app.FragmentActivity;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * 语音通话
 */
public class VoiceChatAction extends BaseAction {


    public VoiceChatAction() {
        super(R.drawable.voice_action_selector, R.string.input_panel_action);
    }

    @Override
    public void onClick() {
        if (NimUIKitImpl.getOnP2pChatListener() != null) {
            NimUIKitImpl.getOnP2pChatListener().onP2pVoiceChat(getAccount(), (FragmentActivity) getActivity());
        }
    }

}
