/* Stand-in for the NetEase AVChat SDK: a captured video frame handed to the frame filter (no capture here). */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public boolean dualInput;
    public int format;
    public int width;
    public int height;
    public int rotation;
    public int dataLen;
}
