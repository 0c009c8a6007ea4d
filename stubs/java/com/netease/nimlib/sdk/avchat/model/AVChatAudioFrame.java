/* Stand-in for the NetEase AVChat SDK: an audio frame handed to the audio filter (no capture here). */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
