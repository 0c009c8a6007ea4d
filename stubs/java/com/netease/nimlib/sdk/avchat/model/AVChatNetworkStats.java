/* Stand-in for the NetEase AVChat SDK: network statistics. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
