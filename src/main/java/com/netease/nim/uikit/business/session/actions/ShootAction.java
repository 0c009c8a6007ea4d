/*
 * Input-panel action that sends a video message, either recorded or picked from local storage. A
 * click asks the VideoMessageHelper, which is created on first use, to offer both sources under
 * separate request codes. onActivityResult passes each result back to the helper according to its
 * code. When the helper delivers a file, a MediaPlayer reads its duration and size, and a video
 * message is built and sent to the current session.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 视频小视频
 * 集成视频录制和选择
 */
public class ShootAction extends BaseAction {

    protected VideoMessageHelper videoMessageHelper;

    public ShootAction() {
        super(R.drawable.nim_message_plus_shoot_selector, R.string.input_panel_camera_shooting);
    }

    @Override
    public void onClick() {
        // 2: 选择本地视频, 1: 拍摄视频
        videoHelper().showVideoSource(makeRequestCode(2), makeRequestCode(1));
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(), new VideoMessageHelper.VideoMessageHelperListener() {
            @Override
            public void onVideoPicked(File video, String extension) {
                // If the file cannot be opened, mp is null and duration, width and height all fall
                // back to 0. Otherwise the player is released as soon as the values are read.
                final MediaPlayer mp = getVideoMediaPlayer(video);
                long duration = mp == null ? 0 : mp.getDuration();
                int height = mp == null ? 0 : mp.getVideoHeight();
                int width = mp == null ? 0 : mp.getVideoWidth();
                if (mp != null) {
                    mp.release();
                }
                IMMessage message = MessageBuilder.createVideoMessage(getAccount(), getSessionType(), video, duration, width, height, extension);
                sendMessage(message);
            }
        });
    }

    private MediaPlayer getVideoMediaPlayer(File video) {
        try {
            return MediaPlayer.create(getActivity(), Uri.fromFile(video));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cases match the numbers passed to makeRequestCode in onClick: 1 for capture and 2
        // for a local pick. Any other code is ignored.
        switch (requestCode) {
            case 1:
                videoHelper().onCaptureVideoResult(data);
                break;
            case 2:
                videoHelper().onGetLocalVideoResult(data);
                break;
        }
    }

    private VideoMessageHelper videoHelper() {
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }

        return videoMessageHelper;
    }

}
