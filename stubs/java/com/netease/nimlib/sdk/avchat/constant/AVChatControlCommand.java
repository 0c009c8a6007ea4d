/* Stand-in for the NetEase AVChat SDK: control commands sent to the peer during a call. */
package com.netease.nimlib.sdk.avchat.constant;

public class AVChatControlCommand {
    public static final byte NOTIFY_VIDEO_ON = 3;
    public static final byte NOTIFY_VIDEO_OFF = 4;
    public static final byte SWITCH_AUDIO_TO_VIDEO_AGREE = 6;
}
