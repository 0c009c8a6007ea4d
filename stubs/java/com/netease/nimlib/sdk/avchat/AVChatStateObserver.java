/*
 * Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the call engine's callbacks.
 * With no media in the stand-in, only the channel and peer callbacks are ever called
 * (onJoinedChannel, onUserJoined, onCallEstablished); the rest are declared for the implementers.
 */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;
import java.util.Set;

public interface AVChatStateObserver {
    void onTakeSnapshotResult(String account, boolean success, String file);

    void onAVRecordingCompletion(String account, String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onLowStorageSpaceWarning(long availableSize);

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onLeaveChannel();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onProtocolIncompatible(int status);

    void onDisconnectServer(int code);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onConnectionTypeChanged(int netType);

    void onFirstVideoFrameAvailable(String account);

    void onFirstVideoFrameRendered(String account);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onVideoFpsReported(String account, int fps);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    void onAudioDeviceChanged(int device, Set<Integer> availables, boolean isHeadsetPlugged);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onAudioMixingEvent(int event);

    void onAudioMixingProgressUpdated(long current, long total);

    void onAudioEffectPreload(int effectId, int error);

    void onAudioEffectPlayEvent(int effectId, int event);

    void onSessionStats(AVChatSessionStats sessionStats);

    void onLiveEvent(int event);

    void onPublishVideoResult(int res);

    void onUnpublishVideoResult(int res);

    void onRemotePublishVideo(String account, int[] videoLayers);

    void onRemoteUnpublishVideo(String account);

    void onSubscribeAudioResult(int res);

    void onUnsubscribeAudioResult(int res);

    void onSubscribeVideoResult(String account, int type, int res);

    void onUnsubscribeVideoResult(String account, int type, int res);
}
