/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): the one shared player
 * engine. It knows which player view plays now (starting another one releases it), whether that
 * one is playing, and the mute setting. No media is decoded.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYVideoPlayer current;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Releases the player that holds the engine, if any. */
    public static void releaseAllVideos() {
        GSYVideoPlayer player = INSTANCE.current;
        INSTANCE.current = null;
        if (player != null) player.release();
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isPlaying() {
        return current != null && current.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    /** Called by a player that starts: the engine moves to it from the one before. */
    public void setCurrentPlayer(GSYVideoPlayer player) {
        GSYVideoPlayer previous = current;
        current = player;
        if (previous != null && previous != player) previous.release();
    }

    /** Called by a player that is released. */
    public void clearCurrentPlayer(GSYVideoPlayer player) {
        if (current == player) current = null;
    }
}
