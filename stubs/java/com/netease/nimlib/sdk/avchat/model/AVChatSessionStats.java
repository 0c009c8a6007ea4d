/* Stand-in for the NetEase AVChat SDK: call statistics. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
